/*
 * Shows a panel of preset buttons for auto-wah, echo, phaser, chorus, distortion and compression
 * effects, and keeps each group's pressed state in step with the player. onCreateView runs four
 * steps in a fixed order: inflate the layout and look up the buttons, number the buttons and build
 * per-group arrays plus the settings object, restore the stored effect types through
 * PlayerController, and attach one shared click listener. A click is routed by view id to an
 * enable method. That method asks PlayerController to switch on the preset and hands it the
 * group's callback, which, when called, presses the button whose type number matches and releases
 * the rest of that group. The button fields, group arrays and settings object are shared state
 * filled in by those steps, so each step relies on the ones before it.
 */
package app.equalizer.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import fenvaro.music.player.widget.PressButton;

import app.equalizer.core.callback.EffectSelectCallback;
import app.player.PlayerController;
import app.util.PlayerSettings;
import musicplayer.equalizer.bassboost.R;

/**
 * Keeps one field per preset button because the numbering step, the click switch and the listener
 * wiring each refer to the buttons by name.
 */
public class EffectsFragment extends Fragment {
    /**
     * The inflated layout tree: findButtons searches it for every button, and onCreateView returns
     * it as the fragment's view.
     */
    private View rootView;
    private PressButton autoWahSlow;
    private PressButton autoWahFast;
    private PressButton autoWahHitFast;
    /**
     * Group array built in setupButtonTypes; autoWahListener reads its length, so if that callback
     * ran before the array existed it would throw a NullPointerException.
     */
    private PressButton[] autoWahButtons;
    private PressButton echoSmall;
    private PressButton echoMany;
    private PressButton echoReverse;
    private PressButton echoRobotic;
    private PressButton phaserShift;
    private PressButton phaserSlowShift;
    private PressButton phaserBasic;
    private PressButton phaserWfb;
    private PressButton phaserMed;
    private PressButton phaserFast;
    private PressButton phaserInvert;
    private PressButton phaserTremolo;
    private PressButton[] phaserButtons;
    private PressButton chorusFlanger;
    private PressButton chorusEgr;
    private PressButton chorusMotorcycle;
    private PressButton chorusDevil;
    private PressButton chorusVoices;
    private PressButton chorusChipmunk;
    private PressButton chorusWater;
    private PressButton chorusAirplane;
    private PressButton[] chorusButtons;
    private PressButton distortionHard;
    private PressButton distortionVeryHard;
    private PressButton distortionMedium;
    private PressButton distortionSoft;
    private PressButton[] distortionButtons;
    private PressButton compressSoft;
    private PressButton compressHard;
    private PressButton[] compressButtons;
    /**
     * Stays null until setupButtonTypes runs; restoreEffects reads each group's stored type from
     * it.
     */
    private PlayerSettings effectSettings;


    /**
     * Overrides only onAutoWahSelected, and it reads autoWahButtons only when invoked, so it can
     * be created at construction before the array exists.
     */
    private final EffectSelectCallback autoWahListener = new EffectSelectCallback() {
        @Override
        public void onAutoWahSelected(int type) {
            // Every button is set explicitly, so the group's previous press is cleared. For
            // example, type 2 presses autoWahFast and releases slow and hit-fast; a type that
            // matches no button, such as 0, releases all three.
            for (int i = 0; i < autoWahButtons.length; i++) {
                if (autoWahButtons[i].getType() == type)
                    autoWahButtons[i].setPress(true);
                else
                    autoWahButtons[i].setPress(false);
            }
        }
    };

    /**
     * Same select-one rule over the eight phaser buttons, numbered 1 to 8; it only answers
     * onPhaserSelected.
     */
    private final EffectSelectCallback phaserListener = new EffectSelectCallback() {
        @Override
        public void onPhaserSelected(int type) {
            for (int i = 0; i < phaserButtons.length; i++) {
                if (phaserButtons[i].getType() == type)
                    phaserButtons[i].setPress(true);
                else
                    phaserButtons[i].setPress(false);
            }
        }
    };

    /**
     * Same select-one rule over the eight chorus buttons. Their numbers 1 to 8 overlap the phaser
     * numbers without conflict, because each listener scans only its own array.
     */
    private final EffectSelectCallback chorusListener = new EffectSelectCallback() {
        @Override
        public void onChorusSelected(int type) {
            for (int i = 0; i < chorusButtons.length; i++) {
                if (chorusButtons[i].getType() == type)
                    chorusButtons[i].setPress(true);
                else
                    chorusButtons[i].setPress(false);
            }
        }
    };

    /**
     * Same rule for distortion, whose buttons carry 9, 16, 17 and 18; a type such as 10 matches
     * none and leaves all four released.
     */
    private final EffectSelectCallback distortionListener = new EffectSelectCallback() {
        @Override
        public void onDistortionSelected(int type) {
            for (int i = 0; i < distortionButtons.length; i++) {
                if (distortionButtons[i].getType() == type)
                    distortionButtons[i].setPress(true);
                else
                    distortionButtons[i].setPress(false);
            }
        }
    };

    /**
     * Same rule for the two compression buttons, numbered 19 and 20.
     */
    private final EffectSelectCallback compressListener = new EffectSelectCallback() {
        @Override
        public void onCompressSelected(int type) {
            for (int i = 0; i < compressButtons.length; i++) {
                if (compressButtons[i].getType() == type)
                    compressButtons[i].setPress(true);
                else
                    compressButtons[i].setPress(false);
            }
        }
    };

    /**
     * This runs after findButtons, because every setType call dereferences a field that
     * findButtons assigns. It must also finish before restoreEffects, which needs both
     * the arrays and effectSettings.
     */
    private void setupButtonTypes() {
        // These numbers are the only link between a button and the type value passed to its
        // group's callback; changing one here without matching the value the controller reports
        // leaves that button never shown as pressed.
        autoWahSlow.setType(1);
        autoWahFast.setType(2);
        autoWahHitFast.setType(3);
        // Array order does not decide which button is pressed, since the listener matches on
        // getType rather than on index.
        autoWahButtons = new PressButton[]{autoWahSlow, autoWahFast, autoWahHitFast};

        // The echo buttons are numbered but placed in no group array, so no listener here changes
        // their pressed state.
        echoSmall.setType(1);
        echoMany.setType(2);
        echoReverse.setType(3);
        echoRobotic.setType(4);

        phaserShift.setType(1);
        phaserSlowShift.setType(2);
        phaserBasic.setType(3);
        phaserWfb.setType(4);
        phaserMed.setType(5);
        phaserFast.setType(6);
        phaserInvert.setType(7);
        phaserTremolo.setType(8);
        phaserButtons = new PressButton[]{phaserShift, phaserSlowShift, phaserBasic, phaserWfb, phaserMed, phaserFast, phaserInvert, phaserTremolo};

        chorusFlanger.setType(1);
        chorusEgr.setType(2);
        chorusMotorcycle.setType(3);
        chorusDevil.setType(4);
        chorusVoices.setType(5);
        chorusChipmunk.setType(6);
        chorusWater.setType(7);
        chorusAirplane.setType(8);
        chorusButtons = new PressButton[]{chorusFlanger, chorusEgr, chorusMotorcycle, chorusDevil, chorusVoices, chorusChipmunk, chorusWater, chorusAirplane};

        // Distortion and compression numbers do not start at 1, so the value a callback receives
        // must use these exact numbers, not positions in the arrays.
        distortionHard.setType(9);
        distortionVeryHard.setType(16);
        distortionMedium.setType(17);
        distortionSoft.setType(18);
        distortionButtons = new PressButton[]{distortionHard, distortionVeryHard, distortionMedium, distortionSoft};

        compressSoft.setType(19);
        compressHard.setType(20);
        compressButtons = new PressButton[]{compressSoft, compressHard};

        // The settings object is created here, not in findButtons. restoreEffects reads
        // it, so that call must come after this method.
        effectSettings = new PlayerSettings(getContext());
    }

    private void findButtons() {
        // Inflates through View.inflate with a null parent instead of the inflater and container
        // given to onCreateView. Each call builds a fresh tree and replaces rootView, so the
        // button fields point at the newest view.
        rootView = View.inflate(getContext(), R.layout.fragment_limit, null);
        // findViewById returns null when an id is absent from fragment_limit, and that null would
        // surface as a NullPointerException at the first setType call in setupButtonTypes.
        autoWahSlow = rootView.findViewById(R.id.auto_wah_slow);
        autoWahFast = rootView.findViewById(R.id.auto_wah_fast);
        autoWahHitFast = rootView.findViewById(R.id.auto_wah_hit_fast);

        echoSmall = rootView.findViewById(R.id.echo_small);
        echoMany = rootView.findViewById(R.id.echo_many);
        echoReverse = rootView.findViewById(R.id.echo_reverse);
        echoRobotic = rootView.findViewById(R.id.echo_robotic);

        phaserShift = rootView.findViewById(R.id.phaser_shift);
        // The ids are spelled as they appear in R (pharse_, chorus_motocycle, chorus_Devil,
        // chorus_airplance), and the case labels in setClickListeners must use the identical
        // constants; changing only one side silently drops that button's click.
        phaserSlowShift = rootView.findViewById(R.id.pharse_slow_shift);
        phaserBasic = rootView.findViewById(R.id.pharse_basic);
        phaserWfb = rootView.findViewById(R.id.pharse_wfb);
        phaserMed = rootView.findViewById(R.id.pharse_med);
        phaserFast = rootView.findViewById(R.id.pharse_fast);
        phaserInvert = rootView.findViewById(R.id.pharse_invert);
        phaserTremolo = rootView.findViewById(R.id.pharse_tremolo);

        chorusFlanger = rootView.findViewById(R.id.chorus_flanger);
        chorusEgr = rootView.findViewById(R.id.chorus_egr);
        chorusMotorcycle = rootView.findViewById(R.id.chorus_motocycle);
        chorusDevil = rootView.findViewById(R.id.chorus_Devil);
        chorusVoices = rootView.findViewById(R.id.chorus_voices);
        chorusChipmunk = rootView.findViewById(R.id.chorus_chipmunk);
        chorusWater = rootView.findViewById(R.id.chorus_water);
        chorusAirplane = rootView.findViewById(R.id.chorus_airplance);

        distortionHard = rootView.findViewById(R.id.distortion_hard);
        distortionVeryHard = rootView.findViewById(R.id.distortion_very_hard);
        distortionMedium = rootView.findViewById(R.id.distortion_medium);
        distortionSoft = rootView.findViewById(R.id.distortion_soft);

        compressSoft = rootView.findViewById(R.id.compress_soft);
        compressHard = rootView.findViewById(R.id.compress_hard);
    }

    // Applies the stored effect settings; the callbacks mark the matching buttons as pressed.
    private void restoreEffects() {
        // Each call pairs one group's stored type with that group's own listener. Since each
        // listener overrides only its group's method, handing the wrong listener would not update
        // the intended buttons.
        PlayerController.restoreCompress(effectSettings.getCompressType(), compressListener);
        PlayerController.restoreAutoWah(effectSettings.getAutoWahType(), autoWahListener);
        PlayerController.restorePhaser(effectSettings.getPhaserType(), phaserListener);
        PlayerController.restoreChorus(effectSettings.getChorusType(), chorusListener);
        PlayerController.restoreDistortion(effectSettings.getDistortionType(), distortionListener);
    }

    private void enableAutoWahFast() {
        // Each enable method passes true and the listener of the button's own group, so the
        // controller's report updates only that group's buttons.
        PlayerController.setAutoWahFast(true, autoWahListener);
    }

    private void enableAutoWahHitFast() {
        PlayerController.setAutoWahHitFast(true, autoWahListener);
    }

    private void enableAutoWahSlow() {
        PlayerController.setAutoWahSlow(true, autoWahListener);
    }

    private void enableChorusAirplane() {
        // Chorus presets share chorusListener, so switching to one chorus preset releases
        // whichever chorus button was pressed before.
        PlayerController.setChorusAirplane(true, chorusListener);
    }

    private void enableChorusChipmunk() {
        PlayerController.setChorusChipmunk(true, chorusListener);
    }

    private void enableChorusDevil() {
        PlayerController.setChorusDevil(true, chorusListener);
    }

    private void enableChorusEgr() {
        PlayerController.setChorusEgr(true, chorusListener);
    }

    private void enableChorusFlanger() {
        PlayerController.setChorusFlanger(true, chorusListener);
    }

    private void enableChorusMotorcycle() {
        PlayerController.setChorusMotorcycle(true, chorusListener);
    }

    private void enableChorusVoices() {
        PlayerController.setChorusVoices(true, chorusListener);
    }

    private void enableChorusWater() {
        PlayerController.setChorusWater(true, chorusListener);
    }

    private void enableCompressHard() {
        // Compression presets report through compressListener, which scans only compressSoft and
        // compressHard.
        PlayerController.setCompressHard(true, compressListener);
    }

    private void enableCompressSoft() {
        PlayerController.setCompressSoft(true, compressListener);
    }

    private void enableDistortionHard() {
        // Distortion presets report through distortionListener, which matches the numbers 9, 16,
        // 17 and 18 set in setupButtonTypes.
        PlayerController.setDistortionHard(true, distortionListener);
    }

    private void enableDistortionMedium() {
        PlayerController.setDistortionMedium(true, distortionListener);
    }

    private void enableDistortionSoft() {
        PlayerController.setDistortionSoft(true, distortionListener);
    }

    private void enableDistortionVeryHard() {
        PlayerController.setDistortionVeryHard(true, distortionListener);
    }

    private void enablePhaserBasic() {
        // Phaser presets report through phaserListener, which matches the numbers 1 to 8 set in
        // setupButtonTypes.
        PlayerController.setPhaserBasic(true, phaserListener);
    }

    private void enablePhaserFast() {
        PlayerController.setPhaserFast(true, phaserListener);
    }

    private void enablePhaserInvert() {
        PlayerController.setPhaserInvert(true, phaserListener);
    }

    private void enablePhaserMed() {
        PlayerController.setPhaserMed(true, phaserListener);
    }

    private void enablePhaserShift() {
        PlayerController.setPhaserShift(true, phaserListener);
    }

    private void enablePhaserSlowShift() {
        PlayerController.setPhaserSlowShift(true, phaserListener);
    }

    private void enablePhaserTremolo() {
        PlayerController.setPhaserTremolo(true, phaserListener);
    }

    private void enablePhaserWfb() {
        PlayerController.setPhaserWfb(true, phaserListener);
    }

    /**
     * This is public, but it must run after findButtons, because every setOnClickListener call
     * dereferences a button field that findButtons assigns.
     */
    public void setClickListeners() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves every button and routes by view id; an id with no matching
                // case reaches the end of the switch and the click does nothing.
                switch (v.getId()) {
                    case R.id.auto_wah_slow:
                        enableAutoWahSlow();
                        break;
                    case R.id.auto_wah_fast:
                        enableAutoWahFast();
                        break;
                    case R.id.auto_wah_hit_fast:
                        enableAutoWahHitFast();
                        break;
                    case R.id.phaser_shift:
                        enablePhaserShift();
                        break;
                    case R.id.pharse_slow_shift:
                        enablePhaserSlowShift();
                        break;
                    case R.id.pharse_basic:
                        enablePhaserBasic();
                        break;
                    case R.id.pharse_wfb:
                        enablePhaserWfb();
                        break;
                    case R.id.pharse_med:
                        enablePhaserMed();
                        break;
                    case R.id.pharse_fast:
                        enablePhaserFast();
                        break;
                    case R.id.pharse_invert:
                        enablePhaserInvert();
                        break;
                    case R.id.pharse_tremolo:
                        enablePhaserTremolo();
                        break;
                    case R.id.chorus_flanger:
                        enableChorusFlanger();
                        break;
                    case R.id.chorus_egr:
                        enableChorusEgr();
                        break;
                    case R.id.chorus_motocycle:
                        enableChorusMotorcycle();
                        break;
                    case R.id.chorus_Devil:
                        enableChorusDevil();
                        break;
                    case R.id.chorus_voices:
                        enableChorusVoices();
                        break;
                    case R.id.chorus_chipmunk:
                        enableChorusChipmunk();
                        break;
                    case R.id.chorus_water:
                        enableChorusWater();
                        break;
                    case R.id.chorus_airplance:
                        enableChorusAirplane();
                        break;
                    case R.id.distortion_hard:
                        enableDistortionHard();
                        break;
                    case R.id.distortion_very_hard:
                        enableDistortionVeryHard();
                        break;
                    case R.id.distortion_medium:
                        enableDistortionMedium();
                        break;
                    case R.id.distortion_soft:
                        enableDistortionSoft();
                        break;
                    case R.id.compress_soft:
                        enableCompressSoft();
                        break;
                    case R.id.compress_hard:
                        enableCompressHard();
                        break;
                }
            }
        };
        // Every button found in findButtons gets the same listener instance, so any new button
        // needs both a line here and a case in the switch.
        autoWahSlow.setOnClickListener(clickListener);
        autoWahFast.setOnClickListener(clickListener);
        autoWahHitFast.setOnClickListener(clickListener);
        echoSmall.setOnClickListener(clickListener);
        echoMany.setOnClickListener(clickListener);
        echoReverse.setOnClickListener(clickListener);
        echoRobotic.setOnClickListener(clickListener);
        phaserShift.setOnClickListener(clickListener);
        phaserSlowShift.setOnClickListener(clickListener);
        phaserBasic.setOnClickListener(clickListener);
        phaserWfb.setOnClickListener(clickListener);
        phaserMed.setOnClickListener(clickListener);
        phaserFast.setOnClickListener(clickListener);
        phaserInvert.setOnClickListener(clickListener);
        phaserTremolo.setOnClickListener(clickListener);
        chorusFlanger.setOnClickListener(clickListener);
        chorusEgr.setOnClickListener(clickListener);
        chorusMotorcycle.setOnClickListener(clickListener);
        chorusDevil.setOnClickListener(clickListener);
        chorusVoices.setOnClickListener(clickListener);
        chorusChipmunk.setOnClickListener(clickListener);
        chorusWater.setOnClickListener(clickListener);
        chorusAirplane.setOnClickListener(clickListener);
        distortionHard.setOnClickListener(clickListener);
        distortionVeryHard.setOnClickListener(clickListener);
        distortionMedium.setOnClickListener(clickListener);
        distortionSoft.setOnClickListener(clickListener);
        compressSoft.setOnClickListener(clickListener);
        compressHard.setOnClickListener(clickListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order is required: the types and arrays need the found buttons, restoreEffects needs
        // the arrays and effectSettings, and listeners attached last cannot fire before the
        // restored state is in place.
        findButtons();
        setupButtonTypes();
        restoreEffects();
        setClickListeners();
        // Returns the tree inflated in findButtons; the inflater and container parameters are not
        // used.
        return rootView;
    }
}
