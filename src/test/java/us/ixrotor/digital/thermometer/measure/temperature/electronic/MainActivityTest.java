/*
 * Drives MainActivity under Robolectric's sensor manager. One test adds an ambient temperature
 * sensor before creation and pushes readings; the other creates the activity with no such sensor.
 */
package us.ixrotor.digital.thermometer.measure.temperature.electronic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void showsEachReadingOfTheAmbientSensor() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // The sensor must be added before setup(), because onCreate looks it up only once; if it
        // were added later, sensor would stay null and nothing would register.
        SensorManager sm = (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_AMBIENT_TEMPERATURE);
        shadowOf(sm).addSensor(sensor);
        MainActivity a = controller.setup().get();
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] {23.46f}).build());
        // %.1f rounds 23.46 to 23.5.
        assertEquals("23.5 °C", a.temperature.getText().toString());
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] {-4f}).build());
        // A whole negative value keeps its sign and gains one decimal: -4 shows as -4.0.
        assertEquals("-4.0 °C", a.temperature.getText().toString());
    }

    @Test
    public void withoutTheSensorSaysSoAndStillTurnsTheRotationOn() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("No ambient temperature sensor on this device", a.temperature.getText().toString());
        // No listener is registered even after onResume, because sensor is null.
        assertTrue(shadowOf(a.sensorManager).getListeners().isEmpty());
        // The flag is set whether or not the sensor exists.
        assertTrue(a.getSharedPreferences(a.getPackageName(), Context.MODE_PRIVATE).getBoolean("A", false));
    }
}
