// Stand-in for CameraX's androidx.camera:camera-core CameraXConfig: the configuration CameraX asks the
// Application for (CameraXConfig.Provider) when it initializes; nothing in this app initializes CameraX.
package androidx.camera.core;

/**
 * No options or Builder, unlike CameraX's class.
 */
public final class CameraXConfig {
  public interface Provider {
    CameraXConfig getCameraXConfig();
  }
}
