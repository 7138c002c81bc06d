package org.kymjs.kjframe;

/**
 * Small replacement for the KJFrame bitmap loader: the app only constructs it and never loads through it.
 */
public class KJBitmap {
}
