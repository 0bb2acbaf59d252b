/*
 * Code generator that reads IDL-root.json, which lists IDL files under the keys IDL_0, IDL_1 and
 * so on. From each file it reads ObjectName plus Function_n, Return_Value_Function_n and
 * Parameter_Function_n into a Service record. For each service it then fills text templates from
 * resources/idl-plain-texts with String.format and writes a Stub, a Skeleton and an interface
 * source file. main must load the templates into the static fields before generateServiceFiles
 * runs, because that method reads them.
 */
package org.qualevio.vs.roboticArm.rmi.idlParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

import org.qualevio.vs.roboticArm.logger.CaDSRMILogLevel;
import org.qualevio.vs.roboticArm.logger.CaDSRMILogger;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class CaDSIDLParser {

	/**
	 * Output folders are relative to the working directory, so the generator must be started from
	 * the project root.
	 */
	private static final String srcFolderInterfaces = "src/main/java/org/qualevio/vs/roboticArm/rmi/generated/cadSRMIInterface";
	private static final String srcFolderStub 		= "src/main/java/org/qualevio/vs/roboticArm/rmi/generated/cadSRMIStub";
	private static final String srcFolderSkeleton 	= "src/main/java/org/qualevio/vs/roboticArm/rmi/generated/cadSRMISkeleton";
	
	private static final String IDLDescriptionsPath = "resources/idl-descriptions/";
	private static final String IDLPlainTextPath 	= "resources/idl-plain-texts/";
	private static final String filePathForIDL 		= "IDL-root.json";
	
	/**
	 * Template texts loaded by main and read by generateServiceFiles.
	 */
	private static String plainStub;
	private static String plainStubMethod;
	
	private static String plainInterface;
	private static String plainInterfaceMethod;
	
	private static String plainSkeleton;
	private static String plainSkeletonCaseCall;
	private static String plainSkeletonCaseRebind;
	
	
	/**
	 * Model of one service. methodes keeps declaration order, and that order gives each method its
	 * index in the generated code. The maps are keyed by method name, so a repeated name
	 * overwrites the earlier map entries while the list keeps both.
	 */
	static class Service{
		public final String name;
		public final ArrayList<String> methodes;
		
		
		
		public final HashMap<String,ArrayList<String>> methodeParameterTypes;
		public final HashMap<String,ArrayList<String>> methodeParameterNames;
		public final HashMap<String,Boolean> methodeHasReturnType;
		
		Service(String name, ArrayList<String> methodes,HashMap<String,Boolean> methodeHasReturnType ,HashMap<String,ArrayList<String>> methodeParameterTypes, HashMap<String,ArrayList<String>> methodeParameterNames ){
			this.name = name; 
			this.methodes = methodes;
			this.methodeParameterTypes = methodeParameterTypes;
			this.methodeParameterNames = methodeParameterNames;
			this.methodeHasReturnType = methodeHasReturnType;
			
		}
	}
	
	
	public static void main(String[] args) {
		
		CaDSRMILogger.init(CaDSRMILogLevel.DEBUG, false, "");
		CaDSRMILogger.log(CaDSRMILogLevel.INFO,"Start CaDS myRMI Interface Definition Language Compiler (CaIDLC)");
		// Index counters for the IDL_n and Function_n keys; functionCounter goes back to 0 for
		// each IDL file.
		int idlServerCounter 				= 0;
		int functionCounter 				= 0;
		
		// getJSONObjectFromFile ends the process on a missing or invalid file, so it never returns
		// to this point without a result.
		JSONObject idlRootFile 				= getJSONObjectFromFile(IDLDescriptionsPath + filePathForIDL);
		String IDL;

		
		generateDirectories();
		
		
		plainStub = getStringOfFile(IDLPlainTextPath + "PlainStub.txt");
		plainStubMethod = getStringOfFile(IDLPlainTextPath + "PlainStubMethode.txt");
		
		plainInterface = getStringOfFile(IDLPlainTextPath + "PlainInterface.txt");
		plainInterfaceMethod = getStringOfFile(IDLPlainTextPath + "PlainInterfaceMethode.txt");
		
		plainSkeleton = getStringOfFile(IDLPlainTextPath + "PlainSkeleton.txt");
		plainSkeletonCaseCall = getStringOfFile(IDLPlainTextPath + "PlainSkeletonCaseCall.txt");
		plainSkeletonCaseRebind = getStringOfFile(IDLPlainTextPath + "PlainSkeletonCaseRebind.txt");
		
		ArrayList<Service> services = new ArrayList<Service>();
		
		JSONObject idlFile = null;
		String objectName = null;
		ArrayList<String> methodes = null;
		HashMap<String,ArrayList<String>> parameterNames = null;
		HashMap<String,ArrayList<String>> parameterTypes = null;
		HashMap<String,Boolean> hasReturn = null;
		
		
		// Stops at the first missing index, so with IDL_0, IDL_1 and IDL_3 the entry IDL_3 is
		// never read.
		while(null != (IDL = (String) idlRootFile.get("IDL_" + idlServerCounter))){//run again till key not found
			CaDSRMILogger.log(CaDSRMILogLevel.DEBUG,"IDL_Name: " + IDL);
			idlFile 			= getJSONObjectFromFile(IDLDescriptionsPath + IDL);
			objectName 			= idlFile.get("ObjectName").toString();
			methodes 			= new ArrayList<String>();
			parameterNames 		= new HashMap<String,ArrayList<String>>();
			parameterTypes 		= new HashMap<String,ArrayList<String>>();
			hasReturn 			= new HashMap<String,Boolean>();
			String functionName;
			
			while(null != (functionName = (String) idlFile.get("Function_" + functionCounter))){
				// Only whether this key is present matters; its value is not used, and a missing
				// key makes the method void.
				String returnValue = (String) idlFile.get("Return_Value_Function_" + functionCounter);
				
				// Each function needs a Parameter_Function_n array, which is empty when the
				// function takes no parameters.
				JSONArray jsonArray = (JSONArray) idlFile.get("Parameter_Function_" + functionCounter);
				Iterator<JSONObject> iter = jsonArray.iterator();
				ArrayList<String> methParamTypes = new ArrayList<String>();
				ArrayList<String> methParamNames = new ArrayList<String>();
				
				if(returnValue != null){
					hasReturn.put(functionName, true);
			
				}else{
					hasReturn.put(functionName, false);
					
				}
				JSONObject obj = null;
				int position = 0;
				while(iter.hasNext()){
					obj = iter.next();
					position = Integer.parseInt(obj.get("position").toString());
					// add at an index needs that index to be at most the current size, so
					// positions must appear as 0, 1, 2…; listing position 1 before 0 throws
					// IndexOutOfBoundsException.
					methParamNames.add(position, obj.get("name").toString());
					methParamTypes.add(position, obj.get("type").toString());
				}
				parameterNames.put(functionName, methParamNames);
				parameterTypes.put(functionName, methParamTypes);
				methodes.add(functionName);
				functionCounter++;
			}
			// Gets the fresh collections created for this file, so services never share state.
			services.add(new Service(objectName,methodes, hasReturn,parameterTypes, parameterNames));
			
			
			functionCounter = 0;
			idlServerCounter++;
		}
		
		
		for(Service service : services){
			
			generateServiceFiles(service);
		}
		
		
		
		CaDSRMILogger.log(CaDSRMILogLevel.INFO,"End CaDS myRMI Interface Definition Language Compiler (CaIDLC)");
	}

	
	
	/**
	 * Builds code fragments for each method, then fills the three file templates. The order of
	 * arguments in every String.format call must match the placeholders in the matching template
	 * file.
	 */
	private static void generateServiceFiles(Service service){
		
		// === STUB ===
		StringBuffer stubMethodes = new StringBuffer();
		String path = "";
		
		
		
		// === SKELETON ===
		StringBuffer[] skeletonBlocks = new StringBuffer[2]; 
				skeletonBlocks[0] = new StringBuffer(); // Call
				skeletonBlocks[1] = new StringBuffer(); // rebind
				
				
		// === INTERFACE ===
		StringBuffer interfaceClientItems = new StringBuffer();
		
		String methode = "";
		String returnMethod = "";
		String beforeCallState = "";
		String afterReturnState ="";
		ArrayList<String> parameterTypes;
		ArrayList<String> parameterNames;
		// Index of the method in methodes (0, 1, 2…), used in the Function_%d keys and passed to
		// the stub and skeleton templates.
		int counter = 0;
		
		for(String item : service.methodes){
			returnMethod ="";
			beforeCallState = "";
			afterReturnState ="";
			methode = item;
			
			parameterTypes = service.methodeParameterTypes.get(methode);
			parameterNames = service.methodeParameterNames.get(methode);
			
			// Unboxes the flag that main stored for every listed method. With a return value the
			// skeleton puts ReturnValue and sends an answer; without one it closes the request
			// socket before the call.
			if(service.methodeHasReturnType.get(methode)){
				returnMethod = "rply.put(\"ReturnValue\", \"\" + returnValue); ";
				afterReturnState = "sendAnswer(req.socket, rply);";
			}else{
				beforeCallState = "req.socket.close();";
			}
			
			
			
			StringBuffer javaString = new StringBuffer();
			StringBuffer javaObjects = new StringBuffer();
			StringBuffer skeletonMethodeBlock = new StringBuffer();
			StringBuffer skeletonBlockParameter = new StringBuffer();
			StringBuffer interfaceClientItem = new StringBuffer();
			
			
			
			
			
			// Example for types [int, int] and names [transactionID, percentage]: javaString
			// becomes "int transactionID ,int percentage" and interfaceClientItem becomes
			// "transactionID ,percentage".
			for(int i = 0; i < parameterTypes.size(); i++){
				javaString.append(parameterTypes.get(i));
				javaString.append(" "); 
				javaString.append(parameterNames.get(i));
				
				
				
				
				
				javaObjects.append("\n\t\tJSONObject parameter" + i + " = new JSONObject();\n");
				javaObjects.append("\t\tparameter" + i + ".put(\"position\", " + i + ");\n");
				javaObjects.append("\t\tparameter" + i + ".put(\"type\", \"" + parameterTypes.get(i) + "\");\n");
				javaObjects.append("\t\tparameter" + i + ".put(\"value\", " + parameterNames.get(i) + ");\n");
				javaObjects.append("\t\tarr.add(parameter" + i + ");\n");
				
				
				// Every parameter is read back as an int from parameterMapInt, keyed by its
				// position as a long, whatever type the IDL declares.
				skeletonBlockParameter.append(String.format("\t\t\t\tint %s = parameterMapInt.get((long) (%d));\n",parameterNames.get(i),i));
				// For counter 0, i 1 and type int this writes toSend.put("Function_0parameter_1",
				// "int").
				skeletonMethodeBlock.append(String.format("\t\t\ttoSend.put(\"Function_%dparameter_%d\", \"%s\");\n",counter,i,parameterTypes.get(i)));
				
				interfaceClientItem.append(parameterNames.get(i));
				
				// The separator goes only between parameters, never after the last one.
				if(i+1 < parameterTypes.size()){
					javaString.append(" ,");
					interfaceClientItem.append(" ,");
				}
			}
			
			
			// Arguments in order: method name, typed parameter list, method name again,
			// JSON-building code and method index.
			stubMethodes.append(String.format(plainStubMethod,methode, javaString.toString(), methode, javaObjects.toString(),counter));
			stubMethodes.append("\n");
			
			// Arguments in order: name, index, parameter reads, pre-call statement, name, call
			// arguments, reply statement and post-return statement.
			skeletonBlocks[0].append(String.format(plainSkeletonCaseCall, methode, counter, skeletonBlockParameter.toString(), beforeCallState,methode,interfaceClientItem.toString(), returnMethod, afterReturnState));
			skeletonBlocks[0].append("\n");
			
			skeletonBlocks[1].append(String.format(plainSkeletonCaseRebind, counter,service.name,methode, skeletonMethodeBlock.toString()));
			skeletonBlocks[1].append("\n");
			
			
			
			
			interfaceClientItems.append(String.format("\t" + plainInterfaceMethod, methode,javaString.toString()));
			interfaceClientItems.append("\n");
			
			counter++;
		}		
		
		// The stub template takes the service name four times, then all method bodies.
		String stringWr = String.format(plainStub, service.name,service.name,service.name,service.name, stubMethodes.toString());
		path = srcFolderStub + "/" + service.name + "Stub.java";
		printToFile(new File(path), stringWr);
		
		
		// The skeleton template takes the service name nine times, then the call block and the
		// rebind block.
		stringWr = String.format(plainSkeleton, service.name,service.name,service.name,service.name, service.name, service.name, service.name, service.name,service.name, skeletonBlocks[0].toString(), skeletonBlocks[1].toString());
		path = srcFolderSkeleton + "/" + service.name + "Skeleton.java";
		printToFile(new File(path), stringWr);
		
		
		
		
		stringWr = String.format(plainInterface, service.name, interfaceClientItems.toString());
		path = srcFolderInterfaces + "/I"+ service.name +".java";
		printToFile(new File(path), stringWr);
	}
	
	/**
	 * mkdir creates only the last path element, and delete removes an existing directory only if
	 * it is empty. printToFile later calls mkdirs for any missing parent folders.
	 */
	private static void generateDirectories(){
		Queue<File> directories = new LinkedList<File>();
		
		directories.add(new File(srcFolderInterfaces));
		directories.add(new File(srcFolderStub));
		directories.add(new File(srcFolderSkeleton));
		for(File dir : directories){
			if(!dir.exists()){
				dir.mkdir();
			}else{
				dir.delete();
				dir.mkdir();
			}
		}
	}
	
	/**
	 * Ends the process with -1 if the file is missing, unreadable or not valid JSON; a top-level
	 * value that is not an object fails the cast.
	 */
	private static JSONObject getJSONObjectFromFile(String filePathToIDLFile){
		FileReader reader = null;
		try {
			reader = new FileReader(filePathToIDLFile);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			System.exit(-1);
		}
		JSONParser parser = new JSONParser(); 
		Object obj = null;
		try {
			obj = parser.parse(reader);
			reader.close();
		} catch (ParseException | IOException e) {
			e.printStackTrace();
			System.exit(-1);
		}
		JSONObject jsonObject = (JSONObject) obj;
		
		return jsonObject;
	}
	
	/**
	 * Appends "\n" after every line, so the text always ends with a newline. On a read error it
	 * logs and returns what was read so far, which is empty for a missing file.
	 */
	private static String getStringOfFile(String filePath){
		StringBuffer cont = new StringBuffer();
		String stringContent = "";
		File f = new File(filePath);
		
		BufferedReader reader = null;
	
		try { 
			reader = new BufferedReader(new FileReader(f)); 
			String temp;
			cont = new StringBuffer();
			while((temp = reader.readLine()) != null){
				cont.append(temp + "\n");
			}
		} catch (FileNotFoundException e) {
			CaDSRMILogger.log(CaDSRMILogLevel.DEBUG, CaDSIDLParser.class.getSimpleName() + " -  FileNotFoundException " + e.getMessage());
			e.printStackTrace();
		} catch (IOException e) { CaDSRMILogger.log(CaDSRMILogLevel.DEBUG, CaDSIDLParser.class.getSimpleName() + " -  IOException " + e.getMessage());
			e.printStackTrace();
		} finally { 
			try {
				if(reader != null)
					reader.close();
			} catch (IOException e) {
				CaDSRMILogger.log(CaDSRMILogLevel.DEBUG, CaDSIDLParser.class.getSimpleName() + " -  IOException " + e.getMessage());
				e.printStackTrace();
			} 
		}
		stringContent = cont.toString();
		return stringContent;
	}
	
	/**
	 * mkdirs also returns false when the folder already exists, so this only logs. An existing
	 * file is overwritten; if the file cannot be opened, the error is logged and nothing is
	 * written.
	 */
	private static void printToFile(File f, String content){
		if(!f.getParentFile().mkdirs()){
			CaDSRMILogger.log(CaDSRMILogLevel.DEBUG, "Target directory already exists: " + f.getParentFile().getAbsolutePath());
		}
		PrintWriter out =null;
		try {
			out = new PrintWriter(f);
			out.println(content);
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			CaDSRMILogger.log(CaDSRMILogLevel.DEBUG, CaDSIDLParser.class.getSimpleName() + " -  FileNotFoundException " + e.getMessage());
			e.printStackTrace();
		}
	}
	
}
