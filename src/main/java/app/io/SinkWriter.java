package app.io;

import java.io.Writer;

/**
 * A Writer that drops whatever is written to it; LinesPrintWriter keeps its text itself and only
 * needs somewhere for the rest to go.
 */
public class SinkWriter extends Writer {

    /**
     * The characters are discarded. Writes after close() are discarded too, since close does
     * nothing.
     */
    @Override
    public void write(char[] chars, int offset, int count) {
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }
}
