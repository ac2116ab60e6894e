/*
 * Declares hooks that let shared code reach an exception's nested cause and its superclass
 * toString and stack-trace printing.
 */
package app.exception;

import java.io.PrintStream;
import java.io.PrintWriter;

public interface ExceptionDelegate {

    public class LineSeparator {
        public static String LINE_SEPARATOR = System.getProperty("line.separator");
    }

    Throwable getNested();
    String superToString();
    void superPrintStackTrace(PrintStream s);
    void superPrintStackTrace(PrintWriter s);
}
