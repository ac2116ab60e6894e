/*
 * Collects text written through the PrintWriter API into an in-memory list, one entry per
 * overridden print, println or write call, instead of forwarding it to the wrapped writer.
 */
package app.io;

import java.io.PrintWriter;
import java.util.Vector;

/**
 * 将写入的文本逐条收集到列表中的PrintWriter
 */
public class LinesPrintWriter extends PrintWriter {
    /**
     * Entries are appended in call order, and println adds no line separator, so each element is
     * exactly the text passed in one call.
     */
    public Vector lines = new Vector();
    public LinesPrintWriter() {
        super(new SinkWriter());
    }

    @Override
    public void print(Object value) {
        lines.addElement(value.toString());
    }

    @Override
    public void println(Object value) {
        lines.addElement(value.toString());
    }

    @Override
    public void write(char chars[]) {
        lines.addElement(new String(chars));
    }

    @Override
    public void print(char chars[]) {
        lines.addElement(new String(chars));
    }

    @Override
    public void println(char chars[]) {
        lines.addElement(new String(chars));
    }

    @Override
    public void write(char chars[], int offset,int count) {
        lines.addElement(new String(chars, offset, count));
    }

    @Override
    public void print(String text) {
        lines.addElement(text);
    }

    @Override
    public void println(String text) {
        lines.addElement(text);
    }

    @Override
    public void write(String text, int offset, int count) {
        // Keeps only the requested slice, for example offset 2 and count 3 on "abcdef" adds "cde".
        lines.addElement(text.substring(offset, offset + count));
    }

    @Override
    public void write(String text) {
        lines.addElement(text);
    }
}
