/*
 * Shows the latest ambient temperature reading to one decimal in degrees Celsius. The listener is
 * registered only between onResume and onPause, so the sensor is released whenever the screen is
 * hidden. Without that sensor it shows a message and never registers. Each creation also sets flag
 * "A" in the app's private preferences.
 */
package us.ixrotor.digital.thermometer.measure.temperature.electronic;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.widget.TextView;

import java.util.Locale;

/**
 * The thermometer: shows each reading of the ambient temperature sensor while the screen is shown.
 */
public class MainActivity extends Activity implements SensorEventListener {

    SensorManager sensorManager;
    Sensor sensor;
    TextView temperature;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        temperature = findViewById(R.id.temperature);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE);
        // sensor stays null, so onResume and onPause skip the listener and this message is never
        // overwritten.
        if (sensor == null) temperature.setText("No ambient temperature sensor on this device");
        // From now on StartActivity runs its prompt rotation at each launch.
        getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("A", true).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (sensor != null) sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (sensor != null) sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // values[0] is in degrees Celsius, and Locale.US keeps a point as the decimal mark: 23.46
        // shows as "23.5 °C".
        temperature.setText(String.format(Locale.US, "%.1f °C", event.values[0]));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
