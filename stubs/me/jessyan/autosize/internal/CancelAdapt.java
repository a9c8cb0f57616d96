/* Stand-in for AndroidAutoSize (me.jessyan.autosize), which is not served here: marks an activity the
 * screen adaptation leaves alone. The stand-in adapts no screen, so the mark only documents intent. */
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
