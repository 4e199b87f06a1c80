// Stand-in for the Nokia UI API's FullCanvas (not on Maven Central): a Canvas that takes the
// whole screen. Only what S1945 uses.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {

    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
