/*
 * Exercises PlayMode's static settings that keys and sliders change: the gain and pan pairs, the
 * zoom level, range restoration, and the quality level that decides which views are on. The fields
 * are static and shared by all tests, so reset puts them back to a known start before each test.
 * QualitySettings is applied onto this state and read back, and its static overrides are restored
 * in a finally block.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The play-mode settings that the keyboard and the sliders change. Loading and saving the settings file stop at
 * its hidden (null) file name, so they are not tried here.
 */
class PlayModeTest {

    /**
     * Runs before every test, since changes to PlayMode's static fields would otherwise carry over
     * into the next test.
     */
    @BeforeEach
    void reset() {
        PlayMode.gainPrimary = 0f;
        PlayMode.panPrimary = 1.0f;
        PlayMode.gainSecondary = 0f;
        PlayMode.panSecondary = 1.0f;
        PlayMode.zoomLevel = 1.0f;
        PlayMode.setQuality(DetailLevel.HIGH);
    }

    @Test
    void gainKeysStepGainAndPanTogetherWithinLimits() {
        // From gain 0 and pan 1.0, one upward primary step gives 1 in ratioToInt units for the
        // gain and 1 in zoomToInt units for the pan.
        PlayMode.adjustGain(true, true);
        assertEquals(1, PlayMode.ratioToInt(PlayMode.gainPrimary));
        assertEquals(1, PlayMode.zoomToInt(PlayMode.panPrimary));
        assertEquals(0f, PlayMode.gainSecondary);

        // With the secondary gain at 100, an upward step leaves it at 100, so 100 is the top, and
        // the pan stays at 1.0.
        PlayMode.gainSecondary = PlayMode.intToRatio(100);
        PlayMode.adjustGain(true, false);
        assertEquals(100, PlayMode.ratioToInt(PlayMode.gainSecondary));
        assertEquals(1.0f, PlayMode.panSecondary, "no change of gain, no change of pan");

        // One step down from 100 gives 99 and moves the pan to -1 in zoomToInt units.
        PlayMode.adjustGain(false, false);
        assertEquals(99, PlayMode.ratioToInt(PlayMode.gainSecondary));
        assertEquals(-1, PlayMode.zoomToInt(PlayMode.panSecondary));
    }

    @Test
    void zoomKeysStepThreeAndStopAtTheEnds() {
        // One zoom step up from 1.0 is 3 units in gainToInt terms, a zoom level of 1.12.
        PlayMode.adjustZoom(true);
        assertEquals(3, PlayMode.gainToInt(PlayMode.zoomLevel));
        assertEquals(1.12f, PlayMode.zoomLevel, 1e-5);
        // From -99 a step down of 3 would reach -102, but it stops at -100, which is zoom level 0.
        PlayMode.zoomLevel = PlayMode.intToGain(-99);
        PlayMode.adjustZoom(false);
        assertEquals(0f, PlayMode.zoomLevel);
        assertEquals(-100, PlayMode.gainToInt(PlayMode.zoomLevel));
        // The converters are also checked past the step limits: intToGain(250) gives 5.0.
        assertEquals(5f, PlayMode.intToGain(250));
        // Unlike the zoom level's floor of 0, intToZoom(-100) gives 0.001.
        assertEquals(0.001f, PlayMode.intToZoom(-100), "a zoom of zero is never given");
    }

    @Test
    void restoreRangesGoesBackToTheLoadedValues() {
        PlayMode.adjustGain(true, true);
        PlayMode.adjustZoom(true);
        // rangeAMax is changed by hand; restoreRanges sets it back to 255 along with the gain, pan
        // and zoom.
        PlayMode.rangeAMax = 12;
        PlayMode.restoreRanges();
        assertEquals(0f, PlayMode.gainPrimary);
        assertEquals(1.0f, PlayMode.panPrimary);
        assertEquals(1.0f, PlayMode.zoomLevel);
        assertEquals(255, PlayMode.rangeAMax);
    }

    @Test
    void qualityDecidesTheViews() {
        // At HIGH quality, set by reset, the original view is off and the z view is on.
        assertFalse(PlayMode.isOrigView());
        assertTrue(PlayMode.isZView());
        // Medium quality turns the original view on and keeps the z view on.
        PlayMode.setMediumQuality(true);
        assertTrue(PlayMode.isOrigView());
        assertTrue(PlayMode.isZView());
        // setHighQuality(false) leaves no quality at all, even though medium was set just before,
        // and turns the z view off.
        PlayMode.setHighQuality(false);
        assertTrue(PlayMode.isQualityNone());
        assertFalse(PlayMode.isZView());
        // A null quality throws NullPointerException, and the level stays at none.
        assertThrows(NullPointerException.class, () -> PlayMode.setQuality(null));
        assertTrue(PlayMode.isQualityNone());
    }

    /** The quality settings apply to play mode, capped by the overrides that memory allows. */
    @Test
    void qualitySettingsApplyWithinTheirCaps() {
        // Applying HIGH detail, VERY_LOW quality, false, 5 and 7 turns tooltips, notifications,
        // snap and auto scale off and sets the colour correction to 7.
        QualitySettings settings = new QualitySettings(DetailLevel.HIGH, QualityLevel.VERY_LOW, false, 5, 7);
        settings.applySettings(false);
        assertFalse(PlayMode.showTooltips || PlayMode.showNotifications || PlayMode.snapEnabled || PlayMode.autoScale);
        assertEquals(7, ColorCorrection.getValue(true));
        // createFromCurrent reads the applied state back, keeping the detail, the quality and the
        // primary value 5.
        QualitySettings back = QualitySettings.createFromCurrent();
        assertEquals(DetailLevel.HIGH, back.getDetail());
        assertEquals(QualityLevel.VERY_LOW, back.getQuality());
        assertEquals(5, back.primaryValue);

        // The overrides are static, so they are saved here and restored in finally to keep the LOW
        // and MEDIUM caps from reaching other tests.
        QualityLevel overrideQuality = QualitySettings.overrideQuality;
        DetailLevel overrideDetail = QualitySettings.overrideDetail;
        try {
            QualitySettings.overrideQuality = QualityLevel.LOW;
            QualitySettings.overrideDetail = DetailLevel.MEDIUM;
            // A request for HIGH detail and MEDIUM quality, under caps of MEDIUM and LOW, comes
            // back as the caps.
            settings.set(DetailLevel.HIGH, QualityLevel.MEDIUM, false, 0, 0);
            assertEquals(QualityLevel.LOW, settings.getQuality());
            assertEquals(DetailLevel.MEDIUM, settings.getDetail());
            settings.applySettings(false);
            // The capped settings put PlayMode at MEDIUM, turn tooltips back on and leave snap
            // off.
            assertEquals(DetailLevel.MEDIUM, PlayMode.getQuality());
            assertTrue(PlayMode.showTooltips);
            assertFalse(PlayMode.snapEnabled);
        } finally {
            QualitySettings.overrideQuality = overrideQuality;
            QualitySettings.overrideDetail = overrideDetail;
        }
    }
}
