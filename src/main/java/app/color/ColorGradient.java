/*
 * Blends two packed RGB colors in a straight line. The constructor splits both colors into channel
 * fields once, and interpolate mixes each channel by a factor from 0 to 1 and packs the result
 * again.
 */
package app.color;

import android.graphics.Color;

public class ColorGradient
{
    public int startColor;
    public int endColor;
    public int startRed;
    public int startBlue;
    public int startGreen;
    public int endRed;
    public int endBlue;
    public int endGreen;

    public ColorGradient(int start, int end)
    {
        this.startColor = start;
        this.endColor = end;
        this.splitColors();
    }

    //0~1
    public int interpolate(float factor)
    {
        // Adding 0.5 before truncating rounds to the nearest value: red 0 to 255 at factor 0.5
        // gives (int)(127.5 + 0.5) = 128.
        int red = (int)((endRed - startRed) * factor + 0.5 + this.startRed);
        int green = (int)((endGreen - startGreen) * factor + 0.5 + this.startGreen);
        int blue = (int)((endBlue - startBlue) * factor + 0.5 + this.startBlue);
        // Color.rgb always yields an opaque color, so any alpha in the inputs is dropped.
        return Color.rgb(red, green, blue);
    }

    /**
     * Must be run again after startColor or endColor changes, since interpolate reads only the
     * split channel fields.
     */
    public final void splitColors()
    {
        startRed = Color.red(startColor);
        startBlue = Color.blue(startColor);
        startGreen = Color.green(startColor);
        endRed = Color.red(endColor);
        endBlue = Color.blue(endColor);
        endGreen = Color.green(endColor);
    }
}
