/*
 * Registers a live wallpaper service whose engine adds nothing to the platform Engine it extends.
 */
package us.ixrotor.digital.thermometer.measure.temperature.electronic;

import android.service.wallpaper.WallpaperService;

public class WallpaperForTattoo extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new WallpaperEngine();
    }

    class WallpaperEngine extends Engine  {

        public WallpaperEngine() {
            super();
        }

    }
}
