/*
 * Severity levels whose declaration order sets the logger's filtering threshold.
 */
package org.qualevio.logger;

public enum CaDSLogLevel
{
	DEBUG ,
	INFO,
	WARNING,
	ERROR,
	CRITICAL,
	ALWAYS
}
