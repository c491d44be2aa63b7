/*
 * Stand-in for the Java side of the Cocos2d-x engine, which this project does not hold: only the
 * members the project calls.
 */
package org.cocos2dx.lib;

public class Cocos2dxHelper {
    public static String getCocos2dxPackageName() {
        return Cocos2dxActivity.getContext().getPackageName();
    }
}
