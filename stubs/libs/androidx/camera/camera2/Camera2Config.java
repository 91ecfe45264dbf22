// Stand-in for CameraX's androidx.camera:camera-camera2 Camera2Config: the default configuration that
// backs CameraX with the Camera2 API.
package androidx.camera.camera2;

import androidx.camera.core.CameraXConfig;

public final class Camera2Config {
  private Camera2Config() {
  }

  public static CameraXConfig defaultConfig() {
    // Empty, unlike CameraX's default, which names the Camera2 camera factories.
    return new CameraXConfig();
  }
}
