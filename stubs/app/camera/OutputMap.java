/*
 * Stand-in for CameraX's map of output edges by output config, which R8 left under an app name.
 */
package app.camera;

import java.util.HashMap;

public final class OutputMap extends HashMap<Object, OutputEdge> {
}
