/*
 * Applies one of seven artistic effects, each through its own adapter and filter. There are two
 * paths: full-resolution bitmaps go through execute and camera-frame Mats go through executeLive.
 * Both paths choose the effect by comparing levelCode2 with LevelCodes constants, and both read
 * and write the same seven adapter fields, so an adapter built on one path is the one the other
 * path finds for that effect. A full-resolution run goes in order: Execute with a null seekbar
 * command parses the script and builds the adapter, further Execute calls with commands tune it,
 * Apply renders the adapter's representation onto the calibrated HD Mat and passes it to
 * saveResultHDMat, and Save copies a cached image out to external storage. The live path keeps its
 * parsed script in liveScriptObject until releaseLive clears it along with every adapter. Failures
 * reach the caller as HDException carrying an ExceptionCodes value.
 */
package com.welvivia.middlelayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.welvivia.adapter.ColorCurvesAdapter;
import com.welvivia.adapter.ColorSketchAdapter;
import com.welvivia.adapter.CurvesAdapter;
import com.welvivia.adapter.DodgeAdapter;
import com.welvivia.adapter.GrungeAdapter;
import com.welvivia.adapter.SketchAdapter;
import com.welvivia.adapter.SlapdashAdapter;
import com.welvivia.constants.ExceptionCodes;
import com.welvivia.constants.LevelCodes;
import com.welvivia.exceptions.HDException;
import com.welvivia.filters.artistic.ImageFilterColorCurves;
import com.welvivia.filters.artistic.ImageFilterColorSketch;
import com.welvivia.filters.artistic.ImageFilterCurves;
import com.welvivia.filters.artistic.ImageFilterDodge;
import com.welvivia.filters.artistic.ImageFilterGrunge;
import com.welvivia.filters.artistic.ImageFilterSketch;
import com.welvivia.filters.artistic.ImageFilterSlapdash;
import com.welvivia.filters.representation.FilterRepresentationColorCurves;
import com.welvivia.filters.representation.FilterRepresentationColorSketch;
import com.welvivia.filters.representation.FilterRepresentationCurves;
import com.welvivia.filters.representation.FilterRepresentationDodge;
import com.welvivia.filters.representation.FilterRepresentationGrunge;
import com.welvivia.filters.representation.FilterRepresentationSketch;
import com.welvivia.filters.representation.FilterRepresentationSlapdash;
import com.welvivia.middlelayer.script.ScriptObject;
import com.welvivia.middlelayer.script.artistic.ColorCurvesScriptObject;
import com.welvivia.middlelayer.script.artistic.ColorSketchScriptObject;
import com.welvivia.middlelayer.script.artistic.CurvesScriptObject;
import com.welvivia.middlelayer.script.artistic.DodgeScriptObject;
import com.welvivia.middlelayer.script.artistic.GrungeScriptObject;
import com.welvivia.middlelayer.script.artistic.SketchScriptObject;
import com.welvivia.middlelayer.script.artistic.SlapdashScriptObject;
import com.welvivia.middlelayer.xml.JsonParser;
import com.welvivia.utils.BitmapUtils;
import com.welvivia.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

/**
 * There is no explicit constructor, so every field starts at its declared value: the adapters and
 * liveScriptObject are null and quality is 1. State carries over between calls, which is why the
 * order of Execute, Apply and Save calls matters.
 */
public class Artistic {

	/**
	 * Log tag for the folder-creation failure in Save and for live adapter creation. The live Save
	 * branches log under their own literal tag instead.
	 */
	private final String TAG = "Artistic";
    String scriptAddress = null;
    /**
     * Quality level passed unchanged to every adapter constructor on both paths. Nothing in this
     * class reassigns it.
     */
    int quality = 1;

    /**
     * Set by the first live Execute of a session to the script parsed for whichever effect was
     * asked for. It is typed as the common base class so any of the seven script classes fits.
     * Only releaseLive sets it back to null.
     */
    ScriptObject liveScriptObject;

    /**
     * One adapter per effect. Each holds the parameters built from its script plus any seekbar
     * changes. execute and executeLive share these fields, so building an effect on one path
     * replaces what the other path held for that effect. A field is null until its effect's first
     * Execute and again after releaseLive.
     */
    SketchAdapter sketchAdapter;
    CurvesAdapter curvesAdapter;
    ColorSketchAdapter colorSketchAdapter;
    ColorCurvesAdapter colorCurvesAdapter;
    DodgeAdapter dodgeAdapter;
    GrungeAdapter grungeAdapter;
    SlapdashAdapter slapdashAdapter;

    /**
     * Single entry point for the full-resolution pipeline, dispatched on operation
     * (case-insensitive) and on levelCode2, which picks one of seven effect adapters: 3001 sketch,
     * 3002 colour sketch, 3003 slapdash, 3005 curves, 3006 dodge, 3007 colour curves, 3008 grunge.
     * "Execute" previews on inputHD. "Apply" renders the adapter's representation onto the
     * calibrated HD image and stores the result. "Save" copies that stored result into the public
     * pictures folder. The "Save" check is a separate if, so it runs after whichever earlier
     * branch matched.
     */
    public Bitmap execute(String operation, int revisedValue, String seekbarCommand, String scriptPath, int levelCode2, Bitmap inputHD, Context context) throws HDException {
        // Operation names are matched ignoring case, so "execute" or "EXECUTE" also land here. An
        // operation matching none of Execute, Apply or Save skips every branch and returns inputHD
        // as passed.
        if (operation.equalsIgnoreCase("Execute")) {
            // Effect codes are compared in a fixed order, and the first equal constant picks the
            // branch.
            if (levelCode2 == LevelCodes.sketch) {
                // A null seekbarCommand means a fresh effect. The script at scriptPath is parsed
                // and a new adapter is sized to inputHD. A non-null command only adjusts the
                // adapter created by an earlier call, so the first call for an effect must pass
                // null, or code 1000 is thrown.
                if (seekbarCommand == null) {
                    // created for the first time ::
                    releaseImageFilters();
                    // DeSerialize reads the JSON script at scriptPath into the effect's typed
                    // script object. The adapter is sized from inputHD, the same bitmap it draws
                    // right after, and the false flag selects non-live mode, the opposite of
                    // executeLive.
                    JsonParser<SketchScriptObject> parser2 = new JsonParser<SketchScriptObject>();
                    SketchScriptObject scriptObj2 = parser2.DeSerialize(scriptPath, SketchScriptObject.class);
                    sketchAdapter = new SketchAdapter(scriptObj2, quality, inputHD.getWidth(), inputHD.getHeight(), context, false);
                    // The drawn bitmap replaces inputHD, and that is what the method returns for
                    // Execute.
                    inputHD = sketchAdapter.draw(inputHD);
                } else {
                    if (sketchAdapter != null) {
                        // The seekbar change is stored in the existing adapter before the redraw.
                        // Changes therefore build up across calls until a null command rebuilds
                        // the adapter from its script.
                        sketchAdapter.setSeekbarParams(revisedValue, seekbarCommand);
                        inputHD = sketchAdapter.draw(inputHD);
                    } else {
                        // Reached when a seekbar command arrives before this effect has an
                        // adapter, either because no null-command Execute ran yet or because
                        // releaseLive cleared it.
                        HDException e = new HDException();
                        e.setMessage("sketchAdapter is null." +
                                "To use seekbar, initialize sketchAdapter first");
                        e.setCode(ExceptionCodes.AdapterIsNull);
                        throw e;
                    }
                }

            } else if (levelCode2 == LevelCodes.curves) {
                // Same build-or-adjust scheme as sketch, using the curves script class and
                // curvesAdapter.
                if (seekbarCommand == null) {
                    // created for the first time ::
                    releaseImageFilters();
                    JsonParser<CurvesScriptObject> parser2 = new JsonParser<CurvesScriptObject>();
                    CurvesScriptObject scriptObj2 = parser2.DeSerialize(scriptPath, CurvesScriptObject.class);
                    curvesAdapter = new CurvesAdapter(scriptObj2, quality, inputHD.getWidth(), inputHD.getHeight(), context, false);
                    inputHD = curvesAdapter.draw(inputHD);
                } else {
                    if (curvesAdapter != null) {
                        curvesAdapter.setSeekbarParams(revisedValue, seekbarCommand);
                        inputHD = curvesAdapter.draw(inputHD);
                    } else {
                        HDException e = new HDException();
                        e.setMessage("curvesAdapter is null." +
                                "To use seekbar, initialize sketchAdapter first");
                        e.setCode(ExceptionCodes.AdapterIsNull);
                        throw e;
                    }
                }

            } else if (levelCode2 == LevelCodes.colorSketch) {
                // Same scheme with the colour sketch script class. Building it first releases the
                // filters of every existing adapter, including the sketch and curves ones.
                if (seekbarCommand == null) {
                    // created for the first time ::
                    releaseImageFilters();
                    JsonParser<ColorSketchScriptObject> parser2 = new JsonParser<ColorSketchScriptObject>();
                    ColorSketchScriptObject scriptObj2 = parser2.DeSerialize(scriptPath, ColorSketchScriptObject.class);
                    colorSketchAdapter = new ColorSketchAdapter(scriptObj2, quality, inputHD.getWidth(), inputHD.getHeight(), context, false);
                    inputHD = colorSketchAdapter.draw(inputHD);
                } else {
                    if (colorSketchAdapter != null) {
                        colorSketchAdapter.setSeekbarParams(revisedValue, seekbarCommand);
                        inputHD = colorSketchAdapter.draw(inputHD);
                    } else {
                        HDException e = new HDException();
                        e.setMessage("colorSketchAdapter is null." +
                                "To use seekbar, initialize sketchAdapter first");
                        e.setCode(ExceptionCodes.AdapterIsNull);
                        throw e;
                    }
                }
            } else if (levelCode2 == LevelCodes.colorCurves) {
                // Same scheme for colour curves, stored in colorCurvesAdapter.
                if (seekbarCommand == null) {
                    // created for the first time ::
                    releaseImageFilters();
                    JsonParser<ColorCurvesScriptObject> parser2 = new JsonParser<ColorCurvesScriptObject>();
                    ColorCurvesScriptObject scriptObj2 = parser2.DeSerialize(scriptPath, ColorCurvesScriptObject.class);
                    colorCurvesAdapter = new ColorCurvesAdapter(scriptObj2, quality, inputHD.getWidth(), inputHD.getHeight(), context, false);
                    inputHD = colorCurvesAdapter.draw(inputHD);
                } else {
                    if (colorCurvesAdapter != null) {
                        colorCurvesAdapter.setSeekbarParams(revisedValue, seekbarCommand);
                        inputHD = colorCurvesAdapter.draw(inputHD);
                    } else {
                        HDException e = new HDException();
                        e.setMessage("colorCurvesAdapter is null." +
                                "To use seekbar, initialize sketchAdapter first");
                        e.setCode(ExceptionCodes.AdapterIsNull);
                        throw e;
                    }
                }
            } else if (levelCode2 == LevelCodes.dodge) {
                // Same scheme for dodge. A seekbar command without a prior null-command Execute
                // for dodge fails even if other effects have adapters.
                if (seekbarCommand == null) {
                    // created for the first time ::
                    releaseImageFilters();
                    JsonParser<DodgeScriptObject> parser2 = new JsonParser<DodgeScriptObject>();
                    DodgeScriptObject scriptObj2 = parser2.DeSerialize(scriptPath, DodgeScriptObject.class);
                    dodgeAdapter = new DodgeAdapter(scriptObj2, quality, inputHD.getWidth(), inputHD.getHeight(), context, false);
                    inputHD = dodgeAdapter.draw(inputHD);
                } else {
                    if (dodgeAdapter != null) {
                        dodgeAdapter.setSeekbarParams(revisedValue, seekbarCommand);
                        inputHD = dodgeAdapter.draw(inputHD);
                    } else {
                        HDException e = new HDException();
                        e.setMessage("DodgeAdapter is null." +
                                "To use seekbar, initialize sketchAdapter first");
                        e.setCode(ExceptionCodes.AdapterIsNull);
                        throw e;
                    }
                }
            } else if (levelCode2 == LevelCodes.grunge) {
                // Same scheme for grunge, stored in grungeAdapter.
                if (seekbarCommand == null) {
                    // created for the first time ::
                    releaseImageFilters();
                    JsonParser<GrungeScriptObject> parser2 = new JsonParser<GrungeScriptObject>();
                    GrungeScriptObject scriptObj2 = parser2.DeSerialize(scriptPath, GrungeScriptObject.class);
                    grungeAdapter = new GrungeAdapter(scriptObj2, quality, inputHD.getWidth(), inputHD.getHeight(), context, false);
                    inputHD = grungeAdapter.draw(inputHD);
                } else {
                    if (grungeAdapter != null) {
                        grungeAdapter.setSeekbarParams(revisedValue, seekbarCommand);
                        inputHD = grungeAdapter.draw(inputHD);
                    } else {
                        HDException e = new HDException();
                        e.setMessage("GrungeAdapter is null." +
                                "To use seekbar, initialize sketchAdapter first");
                        e.setCode(ExceptionCodes.AdapterIsNull);
                        throw e;
                    }
                }
            } else if (levelCode2 == LevelCodes.slapdash) {
                // Same scheme for slapdash, the last code tested in this chain.
                if (seekbarCommand == null) {
                    // created for the first time ::
                    releaseImageFilters();
                    JsonParser<SlapdashScriptObject> parser2 = new JsonParser<SlapdashScriptObject>();
                    SlapdashScriptObject scriptObj2 = parser2.DeSerialize(scriptPath, SlapdashScriptObject.class);
                    slapdashAdapter = new SlapdashAdapter(scriptObj2, quality, inputHD.getWidth(), inputHD.getHeight(), context, false);
                    inputHD = slapdashAdapter.draw(inputHD);
                } else {
                    if (slapdashAdapter != null) {
                        slapdashAdapter.setSeekbarParams(revisedValue, seekbarCommand);
                        inputHD = slapdashAdapter.draw(inputHD);
                    } else {
                        HDException e = new HDException();
                        e.setMessage("SlapdashAdapter is null." +
                                "To use seekbar, initialize sketchAdapter first");
                        e.setCode(ExceptionCodes.AdapterIsNull);
                        throw e;
                    }
                }
            } else {
                // An unrecognised effect code under Execute yields null instead of a bitmap,
                // unlike Apply and Save, which hand back inputHD.
                inputHD = null;
            }
        } else if (operation.equalsIgnoreCase("Apply")) {
            // Apply ignores seekbarCommand, revisedValue and scriptPath and works only from the
            // adapter's current representation. It neither reads nor changes inputHD, which is
            // returned as given.
            if (levelCode2 == LevelCodes.sketch) {
                if (sketchAdapter != null) {

                    // The representation carries the adapter's current parameters, including
                    // seekbar changes. Its requiredBitmapsSave field goes to getCalibratedHDMat,
                    // which returns the HD Mat to render.
                    FilterRepresentationSketch rep = sketchAdapter.getRep();
                    Mat input = BitmapUtils.getCalibratedHDMat(rep.requiredBitmapsSave, context);
                    // A fresh filter is built at the HD Mat's size, with cols as width and rows as
                    // height, instead of reusing the adapter's own filter. This is why Apply still
                    // works after releaseImageFilters has released that filter.
                    ImageFilterSketch filter = new ImageFilterSketch(input.cols(), input.rows(),
                            rep, context);
                    // save returns the rendered Mat, which replaces input. That returned Mat is
                    // the one stored and then released.
                    input = filter.save(input);
                    boolean saved = BitmapUtils.saveResultHDMat(input, context);
                    // A false return from saveResultHDMat becomes CACHE_SAVE_FAIL, with no message
                    // set.
                    if (!saved) {
                        HDException e = new HDException();
                        e.setCode(ExceptionCodes.CACHE_SAVE_FAIL);
                        throw e;
                    }

                    // Frees the Mat's native memory once the result has been stored.
                    input.release();
                } else {
                    // Apply needs an adapter for the same code. Execute for that effect must
                    // therefore have run since the last releaseLive, on either path.
                    HDException e = new HDException();
                    e.setMessage("fxAdapter is null." +
                            "To use seekbar, initialize sketchAdapter first");
                    e.setCode(ExceptionCodes.AdapterIsNull);
                    throw e;
                }
            }
            // These are separate ifs rather than else-if. Each compares levelCode2 with a
            // different constant, so at most one Apply block runs as long as those constants
            // differ.
            if (levelCode2 == LevelCodes.curves) {
                if (curvesAdapter != null) {
                    // Same load, render, store and release sequence as sketch, with the curves
                    // representation and filter classes.
                    FilterRepresentationCurves rep = curvesAdapter.getRep();
                    Mat input = BitmapUtils.getCalibratedHDMat(rep.requiredBitmapsSave, context);
                    ImageFilterCurves filter = new ImageFilterCurves(input.cols(), input.rows(),
                            rep, context);
                    input = filter.save(input);
                    boolean saved = BitmapUtils.saveResultHDMat(input, context);
                    if (!saved) {
                        HDException e = new HDException();
                        e.setCode(ExceptionCodes.CACHE_SAVE_FAIL);
                        throw e;
                    }

                    input.release();
                } else {
                    HDException e = new HDException();
                    e.setMessage("curvesAdapter is null." +
                            "To use seekbar, initialize sketchAdapter first");
                    e.setCode(ExceptionCodes.AdapterIsNull);
                    throw e;
                }
            }
            if (levelCode2 == LevelCodes.colorSketch) {
                if (colorSketchAdapter != null) {
                    // Colour sketch variant of the same sequence. The filter is again sized from
                    // the loaded HD Mat, not from inputHD.
                    FilterRepresentationColorSketch rep = colorSketchAdapter.getRep();
                    Mat input = BitmapUtils.getCalibratedHDMat(rep.requiredBitmapsSave, context);
                    ImageFilterColorSketch filter = new ImageFilterColorSketch(input.cols(), input.rows(),
                            rep, context);
                    input = filter.save(input);
                    boolean saved = BitmapUtils.saveResultHDMat(input, context);
                    if (!saved) {
                        HDException e = new HDException();
                        e.setCode(ExceptionCodes.CACHE_SAVE_FAIL);
                        throw e;
                    }

                    input.release();
                } else {
                    HDException e = new HDException();
                    e.setMessage("colorSketchAdapter is null." +
                            "To use seekbar, initialize sketchAdapter first");
                    e.setCode(ExceptionCodes.AdapterIsNull);
                    throw e;
                }
            }
            if (levelCode2 == LevelCodes.colorCurves) {
                if (colorCurvesAdapter != null) {
                    // Colour curves variant, reading colorCurvesAdapter's current representation.
                    FilterRepresentationColorCurves rep = colorCurvesAdapter.getRep();
                    Mat input = BitmapUtils.getCalibratedHDMat(rep.requiredBitmapsSave, context);
                    ImageFilterColorCurves filter = new ImageFilterColorCurves(input.cols(), input.rows(),
                            rep, context);
                    input = filter.save(input);
                    boolean saved = BitmapUtils.saveResultHDMat(input, context);
                    if (!saved) {
                        HDException e = new HDException();
                        e.setCode(ExceptionCodes.CACHE_SAVE_FAIL);
                        throw e;
                    }

                    input.release();
                } else {
                    HDException e = new HDException();
                    e.setMessage("colorSketchAdapter is null." +
                            "To use seekbar, initialize sketchAdapter first");
                    e.setCode(ExceptionCodes.AdapterIsNull);
                    throw e;
                }
            }
            if (levelCode2 == LevelCodes.dodge) {
                if (dodgeAdapter != null) {
                    // Dodge variant. Any failed store still surfaces as CACHE_SAVE_FAIL.
                    FilterRepresentationDodge rep = dodgeAdapter.getRep();
                    Mat input = BitmapUtils.getCalibratedHDMat(rep.requiredBitmapsSave, context);
                    ImageFilterDodge filter = new ImageFilterDodge(input.cols(), input.rows(),
                            rep, context);
                    input = filter.save(input);
                    boolean saved = BitmapUtils.saveResultHDMat(input, context);
                    if (!saved) {
                        HDException e = new HDException();
                        e.setCode(ExceptionCodes.CACHE_SAVE_FAIL);
                        throw e;
                    }

                    input.release();
                } else {
                    HDException e = new HDException();
                    e.setMessage("DodgeAdapter is null." +
                            "To use seekbar, initialize sketchAdapter first");
                    e.setCode(ExceptionCodes.AdapterIsNull);
                    throw e;
                }
            }
            if (levelCode2 == LevelCodes.grunge) {
                if (grungeAdapter != null) {
                    // Grunge variant, using grungeAdapter's representation and ImageFilterGrunge.
                    FilterRepresentationGrunge rep = grungeAdapter.getRep();
                    Mat input = BitmapUtils.getCalibratedHDMat(rep.requiredBitmapsSave, context);
                    ImageFilterGrunge filter = new ImageFilterGrunge(input.cols(), input.rows(),
                            rep, context);
                    input = filter.save(input);
                    boolean saved = BitmapUtils.saveResultHDMat(input, context);
                    if (!saved) {
                        HDException e = new HDException();
                        e.setCode(ExceptionCodes.CACHE_SAVE_FAIL);
                        throw e;
                    }

                    input.release();
                } else {
                    HDException e = new HDException();
                    e.setMessage("DodgeAdapter is null." +
                            "To use seekbar, initialize sketchAdapter first");
                    e.setCode(ExceptionCodes.AdapterIsNull);
                    throw e;
                }
            }
            if (levelCode2 == LevelCodes.slapdash) {
                if (slapdashAdapter != null) {
                    // Slapdash variant, the last Apply block.
                    FilterRepresentationSlapdash rep = slapdashAdapter.getRep();
                    Mat input = BitmapUtils.getCalibratedHDMat(rep.requiredBitmapsSave, context);
                    ImageFilterSlapdash filter = new ImageFilterSlapdash(input.cols(), input.rows(),
                            rep, context);
                    input = filter.save(input);
                    boolean saved = BitmapUtils.saveResultHDMat(input, context);
                    if (!saved) {
                        HDException e = new HDException();
                        e.setCode(ExceptionCodes.CACHE_SAVE_FAIL);
                        throw e;
                    }

                    input.release();
                } else {
                    HDException e = new HDException();
                    e.setMessage("SlapdashAdapter is null." +
                            "To use seekbar, initialize sketchAdapter first");
                    e.setCode(ExceptionCodes.AdapterIsNull);
                    throw e;
                }
            }
        }

        // This if is not part of the chain above. Execute and Apply are different words, so only a
        // Save operation reaches this block, and only after neither earlier branch ran.
        if (operation.equalsIgnoreCase("Save")) {

            // The target folder is a fixed name directly under the external storage root.
            // levelCode2, inputHD and the adapters play no part in Save.
            File imagesFolder = new File(Environment.getExternalStorageDirectory(), "Emoji Cam");

            // exists() short-circuits, so mkdirs() is only tried when the folder is missing. If
            // creation fails, the method logs, skips the copy and returns null.
            if (!(imagesFolder.exists() || imagesFolder.mkdirs())) {
                Log.i(TAG, "failed to create directory");
                inputHD = null;
            } else {

                // The pattern gives eight date digits, an underscore and six time digits in
                // 24-hour form (HH). The file name is therefore IMG_ plus 15 characters plus .jpg,
                // 23 characters in all, and two saves in the same second produce the same name.
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

                // create a File object for the output file
                String imageAddress = new StringBuilder(imagesFolder.getPath()).append(File.separator)
                        .append("IMG_").append(timeStamp).append(".jpg").toString();
                // Opening a FileOutputStream on an existing path truncates it, so a repeated name
                // replaces the earlier file.
                File dest = new File(imageAddress);
                // The source is the fixed input_hd.png in the app cache directory, holding
                // whatever was last written there. If it is absent, the FileInputStream
                // constructor throws FileNotFoundException before anything is copied.
                File src = new File(context.getCacheDir() + "/input_hd.png");

                try {
                    FileUtils.copyFile(new FileInputStream(src), new FileOutputStream(dest));
                    // Only reached after the copy completed without an exception, so the gallery
                    // entry is added for a file that has been written.
                    FileUtils.addImageToGallery(imageAddress, context);

                } catch (FileNotFoundException e) {
                    // FileNotFoundException is caught before IOException because it is a subclass,
                    // and Java rejects a catch for a subclass placed after its superclass. Both
                    // handlers carry the original message into the HDException.
                    HDException e2 = new HDException();
                    e2.setMessage(e.getMessage());
                    e2.setCode(ExceptionCodes.CACHE_FILE_NOT_FOUND);
                    throw e2;
                } catch (IOException e) {
                    // Any other I/O failure during the copy maps to IO_EXCEPTION.
                    HDException e2 = new HDException();
                    e2.setMessage(e.getMessage());
                    e2.setCode(ExceptionCodes.IO_EXCEPTION);
                    throw e2;
                }
            }
        }

        // Returns the drawn bitmap for Execute, null for an unknown Execute code or a failed
        // folder creation, and otherwise the inputHD passed in.
        return inputHD;
    }

    /**
     * Ends the live session. liveScriptObject is cleared so the next executeLive "Execute"
     * re-parses its script. Each non-null adapter releases its live resources and is set to null.
     * This also discards adapters created by execute(), so a later "Apply" on the full-resolution
     * path throws code 1000 until "Execute" runs again. It always returns true.
     */
    public boolean releaseLive() {
        // Cleared first. The live path reads null here as the absence of a session, whichever
        // adapters exist.
        liveScriptObject = null;
        if (sketchAdapter != null) {
            // The adapter's own releaseLive runs before its reference is dropped, because once the
            // field is null nothing here can reach it again.
            sketchAdapter.releaseLive();
            sketchAdapter = null;
        }
        if (colorSketchAdapter != null) {
            colorSketchAdapter.releaseLive();
            colorSketchAdapter = null;
        }
        if (dodgeAdapter != null) {
            dodgeAdapter.releaseLive();
            dodgeAdapter = null;
        }
        if (grungeAdapter != null) {
            grungeAdapter.releaseLive();
            grungeAdapter = null;
        }
        if (colorCurvesAdapter != null) {
            colorCurvesAdapter.releaseLive();
            colorCurvesAdapter = null;
        }
        if (slapdashAdapter != null) {
            slapdashAdapter.releaseLive();
            slapdashAdapter = null;
        }
        // curvesAdapter comes last, but the order does not matter here: each block handles only
        // its own field.
        if (curvesAdapter != null) {
            curvesAdapter.releaseLive();
            curvesAdapter = null;
        }
        // No path returns false, so true comes back even when no adapter existed.
        return true;
    }

    /**
     * Live-preview counterpart of execute. One ScriptObject is kept in liveScriptObject across
     * calls, so only the first "Execute" after construction or releaseLive() parses scriptPath and
     * builds an adapter. Later calls reuse that adapter and ignore scriptPath. The adapter is built with
     * the width and height given here rather than the frame's size, with live mode set to true.
     * Unknown operations and unknown codes return null.
     */
    public Bitmap executeLive(String operation, int revisedValue, String seekbarCommand, String scriptPath, int levelCode2, Mat liveCuedMat, Context context, int width, int height) throws HDException {
        // Each live Execute returns the frame from drawLive directly. For a matched effect,
        // nothing after the chain runs.
        if (operation.equalsIgnoreCase("Execute")) {
            if (levelCode2 == LevelCodes.sketch) {
                // A null liveScriptObject is the only signal that a live session has not started.
                // It is not tied to levelCode2, so switching effect codes mid-session still takes
                // the reuse branch below. releaseLive() must be called to start over with another
                // effect.
                if (liveScriptObject == null) {
                    Log.i(TAG, "script object is null, initializing new Object and adapter");
                    // created for the first time ::
                    JsonParser<SketchScriptObject> parser2 = new JsonParser<SketchScriptObject>();
                    // The parsed object goes into the shared base-typed field and is then cast
                    // back for the constructor. The cast matches because the object was just
                    // parsed as that exact class.
                    liveScriptObject = parser2.DeSerialize(scriptPath, SketchScriptObject.class);
                    // The adapter is sized from the caller's width and height with the live flag
                    // set to true. quality is the same field value the full-resolution path uses.
                    sketchAdapter = new SketchAdapter((SketchScriptObject) liveScriptObject, quality, width, height, context, true);
                    return sketchAdapter.drawLive(liveCuedMat);
                } else {
                    // A null command only redraws the frame with the adapter's current settings.
                    // Per-frame calls can therefore pass null and send a command only when a
                    // control changes.
                    if (seekbarCommand != null) {
                        sketchAdapter.setSeekbarParams(revisedValue, seekbarCommand);
                    }
                    return sketchAdapter.drawLive(liveCuedMat);
                }

            } else if (levelCode2 == LevelCodes.colorSketch) {
                // Same session logic with the colour sketch script and adapter. Only the first
                // Execute of a session reads scriptPath.
                if (liveScriptObject == null) {
                    Log.i(TAG, "script object is null, initializing new Object and adapter");
                    // created for the first time ::
                    JsonParser<ColorSketchScriptObject> parser2 = new JsonParser<ColorSketchScriptObject>();
                    liveScriptObject = parser2.DeSerialize(scriptPath, ColorSketchScriptObject.class);
                    colorSketchAdapter = new ColorSketchAdapter((ColorSketchScriptObject) liveScriptObject, quality, width, height, context, true);
                    return colorSketchAdapter.drawLive(liveCuedMat);
                } else {
                    if (seekbarCommand != null) {
                        colorSketchAdapter.setSeekbarParams(revisedValue, seekbarCommand);
                    }
                    return colorSketchAdapter.drawLive(liveCuedMat);
                }
            } else if (levelCode2 == LevelCodes.dodge) {
                // Dodge variant. After the first frame, calls differ only in liveCuedMat and any
                // seekbar command.
                if (liveScriptObject == null) {
                    Log.i(TAG, "script object is null, initializing new Object and adapter");
                    // created for the first time ::
                    JsonParser<DodgeScriptObject> parser2 = new JsonParser<DodgeScriptObject>();
                    liveScriptObject = parser2.DeSerialize(scriptPath, DodgeScriptObject.class);
                    dodgeAdapter = new DodgeAdapter((DodgeScriptObject) liveScriptObject, quality, width, height, context, true);
                    return dodgeAdapter.drawLive(liveCuedMat);
                } else {
                    if (seekbarCommand != null) {
                        dodgeAdapter.setSeekbarParams(revisedValue, seekbarCommand);
                    }
                    return dodgeAdapter.drawLive(liveCuedMat);
                }
            } else if (levelCode2 == LevelCodes.curves) {
                // Curves variant, building curvesAdapter in live mode.
                if (liveScriptObject == null) {
                    Log.i(TAG, "script object is null, initializing new Object and adapter");
                    // created for the first time ::
                    JsonParser<CurvesScriptObject> parser2 = new JsonParser<CurvesScriptObject>();
                    liveScriptObject = parser2.DeSerialize(scriptPath, CurvesScriptObject.class);
                    curvesAdapter = new CurvesAdapter((CurvesScriptObject) liveScriptObject, quality, width, height, context, true);
                    return curvesAdapter.drawLive(liveCuedMat);
                } else {
                    if (seekbarCommand != null) {
                        curvesAdapter.setSeekbarParams(revisedValue, seekbarCommand);
                    }
                    return curvesAdapter.drawLive(liveCuedMat);
                }
            } else if (levelCode2 == LevelCodes.colorCurves) {
                // Colour curves variant, building colorCurvesAdapter in live mode.
                if (liveScriptObject == null) {
                    Log.i(TAG, "script object is null, initializing new Object and adapter");
                    // created for the first time ::
                    JsonParser<ColorCurvesScriptObject> parser2 = new JsonParser<ColorCurvesScriptObject>();
                    liveScriptObject = parser2.DeSerialize(scriptPath, ColorCurvesScriptObject.class);
                    colorCurvesAdapter = new ColorCurvesAdapter((ColorCurvesScriptObject) liveScriptObject, quality, width, height, context, true);
                    return colorCurvesAdapter.drawLive(liveCuedMat);
                } else {
                    if (seekbarCommand != null) {
                        colorCurvesAdapter.setSeekbarParams(revisedValue, seekbarCommand);
                    }
                    return colorCurvesAdapter.drawLive(liveCuedMat);
                }
            } else if (levelCode2 == LevelCodes.slapdash) {
                // Slapdash variant, building slapdashAdapter in live mode.
                if (liveScriptObject == null) {
                    Log.i(TAG, "script object is null, initializing new Object and adapter");
                    // created for the first time ::
                    JsonParser<SlapdashScriptObject> parser2 = new JsonParser<SlapdashScriptObject>();
                    liveScriptObject = parser2.DeSerialize(scriptPath, SlapdashScriptObject.class);
                    slapdashAdapter = new SlapdashAdapter((SlapdashScriptObject) liveScriptObject, quality, width, height, context, true);
                    return slapdashAdapter.drawLive(liveCuedMat);
                } else {
                    if (seekbarCommand != null) {
                        slapdashAdapter.setSeekbarParams(revisedValue, seekbarCommand);
                    }
                    return slapdashAdapter.drawLive(liveCuedMat);
                }
            } else if (levelCode2 == LevelCodes.grunge) {
                // Grunge variant, the last live Execute branch. An unmatched code falls through to
                // the final null.
                if (liveScriptObject == null) {
                    Log.i(TAG, "script object is null, initializing new Object and adapter");
                    // created for the first time ::
                    JsonParser<GrungeScriptObject> parser2 = new JsonParser<GrungeScriptObject>();
                    liveScriptObject = parser2.DeSerialize(scriptPath, GrungeScriptObject.class);
                    grungeAdapter = new GrungeAdapter((GrungeScriptObject) liveScriptObject, quality, width, height, context, true);
                    return grungeAdapter.drawLive(liveCuedMat);
                } else {
                    if (seekbarCommand != null) {
                        grungeAdapter.setSeekbarParams(revisedValue, seekbarCommand);
                    }
                    return grungeAdapter.drawLive(liveCuedMat);
                }
            }
        } else if (operation.equalsIgnoreCase("Save")) {

            // Live Save renders the current representation onto liveCuedMat at that Mat's own size
            // and returns a new bitmap. It checks only that the adapter for the code is non-null,
            // so an adapter built by execute() also qualifies, and liveScriptObject is not
            // consulted.
            if (levelCode2 == LevelCodes.sketch) {
                if (sketchAdapter != null) {
                    FilterRepresentationSketch rep = sketchAdapter.getRep();
                    ImageFilterSketch filter = new ImageFilterSketch(liveCuedMat.cols(), liveCuedMat.rows(),
                            rep, context);
                    // The Mat returned by save is the one converted and then released below.
                    Mat mat = filter.save(liveCuedMat);
                    // The bitmap is allocated at the filtered Mat's size because Utils.matToBitmap
                    // requires the Mat and the bitmap to have the same dimensions.
                    Bitmap outBitmap = Bitmap.createBitmap(mat.cols(), mat.rows(), Bitmap.Config.ARGB_8888);
                    // Swaps the first and third channels in place, turning BGRA order into the
                    // RGBA order that matToBitmap copies into an ARGB_8888 bitmap.
                    Imgproc.cvtColor(mat, mat, Imgproc.COLOR_BGRA2RGBA);
                    Utils.matToBitmap(mat, outBitmap);
                    // The bitmap now holds its own copy of the pixels, so the Mat's native memory
                    // can be freed before returning.
                    mat.release();
                    Log.i("Saved", "Save successfully applied");
                    return outBitmap;
                } else {
                    HDException e = new HDException();
                    e.setMessage("sketchAdapter is null." +
                            "To apply , initialize sketchAdapter first");
                    e.setCode(ExceptionCodes.AdapterIsNull);
                    throw e;
                }

            } else if (levelCode2 == LevelCodes.curves) {
                // Curves variant of the same render, convert and copy sequence.
                if (curvesAdapter != null) {
                    FilterRepresentationCurves rep = curvesAdapter.getRep();
                    ImageFilterCurves filter = new ImageFilterCurves(liveCuedMat.cols(), liveCuedMat.rows(),
                            rep, context);
                    Mat mat = filter.save(liveCuedMat);
                    Bitmap outBitmap = Bitmap.createBitmap(mat.cols(), mat.rows(), Bitmap.Config.ARGB_8888);
                    Imgproc.cvtColor(mat, mat, Imgproc.COLOR_BGRA2RGBA);
                    Utils.matToBitmap(mat, outBitmap);
                    mat.release();
                    Log.i("Saved", "Save successfully applied");
                    return outBitmap;
                } else {
                    HDException e = new HDException();
                    e.setMessage("fxAdapter is null." +
                            "To apply , initialize sketchAdapter first");
                    e.setCode(ExceptionCodes.AdapterIsNull);
                    throw e;
                }

            } else if (levelCode2 == LevelCodes.colorSketch) {
                // Colour sketch variant. It uses the adapter's current representation, including
                // any seekbar changes made during the session.
                if (colorSketchAdapter != null) {
                    FilterRepresentationColorSketch rep = colorSketchAdapter.getRep();
                    ImageFilterColorSketch filter = new ImageFilterColorSketch(liveCuedMat.cols(), liveCuedMat.rows(),
                            rep, context);
                    Mat mat = filter.save(liveCuedMat);
                    Bitmap outBitmap = Bitmap.createBitmap(mat.cols(), mat.rows(), Bitmap.Config.ARGB_8888);
                    Imgproc.cvtColor(mat, mat, Imgproc.COLOR_BGRA2RGBA);
                    Utils.matToBitmap(mat, outBitmap);
                    mat.release();
                    Log.i("Saved", "Save successfully applied");
                    return outBitmap;
                } else {
                    HDException e = new HDException();
                    e.setMessage("fxAdapter is null." +
                            "To apply , initialize sketchAdapter first");
                    e.setCode(ExceptionCodes.AdapterIsNull);
                    throw e;
                }

            } else if (levelCode2 == LevelCodes.colorCurves) {
                // Colour curves variant, sized from liveCuedMat like the others.
                if (colorCurvesAdapter != null) {
                    FilterRepresentationColorCurves rep = colorCurvesAdapter.getRep();
                    ImageFilterColorCurves filter = new ImageFilterColorCurves(liveCuedMat.cols(), liveCuedMat.rows(),
                            rep, context);
                    Mat mat = filter.save(liveCuedMat);
                    Bitmap outBitmap = Bitmap.createBitmap(mat.cols(), mat.rows(), Bitmap.Config.ARGB_8888);
                    Imgproc.cvtColor(mat, mat, Imgproc.COLOR_BGRA2RGBA);
                    Utils.matToBitmap(mat, outBitmap);
                    mat.release();
                    Log.i("Saved", "Save successfully applied");
                    return outBitmap;
                } else {
                    HDException e = new HDException();
                    e.setMessage("fxAdapter is null." +
                            "To apply , initialize sketchAdapter first");
                    e.setCode(ExceptionCodes.AdapterIsNull);
                    throw e;
                }

            } else if (levelCode2 == LevelCodes.dodge) {
                // Dodge variant of the live Save conversion.
                if (dodgeAdapter != null) {
                    FilterRepresentationDodge rep = dodgeAdapter.getRep();
                    ImageFilterDodge filter = new ImageFilterDodge(liveCuedMat.cols(), liveCuedMat.rows(),
                            rep, context);
                    Mat mat = filter.save(liveCuedMat);
                    Bitmap outBitmap = Bitmap.createBitmap(mat.cols(), mat.rows(), Bitmap.Config.ARGB_8888);
                    Imgproc.cvtColor(mat, mat, Imgproc.COLOR_BGRA2RGBA);
                    Utils.matToBitmap(mat, outBitmap);
                    mat.release();
                    Log.i("Saved", "Save successfully applied");
                    return outBitmap;
                } else {
                    HDException e = new HDException();
                    e.setMessage("fxAdapter is null." +
                            "To apply , initialize sketchAdapter first");
                    e.setCode(ExceptionCodes.AdapterIsNull);
                    throw e;
                }

            } else if (levelCode2 == LevelCodes.grunge) {
                // Grunge variant of the live Save conversion.
                if (grungeAdapter != null) {
                    FilterRepresentationGrunge rep = grungeAdapter.getRep();
                    ImageFilterGrunge filter = new ImageFilterGrunge(liveCuedMat.cols(), liveCuedMat.rows(),
                            rep, context);
                    Mat mat = filter.save(liveCuedMat);
                    Bitmap outBitmap = Bitmap.createBitmap(mat.cols(), mat.rows(), Bitmap.Config.ARGB_8888);
                    Imgproc.cvtColor(mat, mat, Imgproc.COLOR_BGRA2RGBA);
                    Utils.matToBitmap(mat, outBitmap);
                    mat.release();
                    Log.i("Saved", "Save successfully applied");
                    return outBitmap;
                } else {
                    HDException e = new HDException();
                    e.setMessage("fxAdapter is null." +
                            "To apply , initialize sketchAdapter first");
                    e.setCode(ExceptionCodes.AdapterIsNull);
                    throw e;
                }

            } else if (levelCode2 == LevelCodes.slapdash) {
                // Slapdash variant. It throws AdapterIsNull when releaseLive has already cleared
                // the adapter.
                if (slapdashAdapter != null) {
                    FilterRepresentationSlapdash rep = slapdashAdapter.getRep();
                    ImageFilterSlapdash filter = new ImageFilterSlapdash(liveCuedMat.cols(), liveCuedMat.rows(),
                            rep, context);
                    Mat mat = filter.save(liveCuedMat);
                    Bitmap outBitmap = Bitmap.createBitmap(mat.cols(), mat.rows(), Bitmap.Config.ARGB_8888);
                    Imgproc.cvtColor(mat, mat, Imgproc.COLOR_BGRA2RGBA);
                    Utils.matToBitmap(mat, outBitmap);
                    mat.release();
                    Log.i("Saved", "Save successfully applied");
                    return outBitmap;
                } else {
                    HDException e = new HDException();
                    e.setMessage("fxAdapter is null." +
                            "To apply , initialize sketchAdapter first");
                    e.setCode(ExceptionCodes.AdapterIsNull);
                    throw e;
                }

            }

        }
        // Reached for an operation other than Execute or Save, or for an effect code that no
        // branch matches.
        return null;
    }

    /**
     * Calls release on the filter from getFilter for every adapter that exists, not only the one
     * execute is about to rebuild. The adapter references stay set, so a later Apply for another
     * effect still finds its adapter, because Apply builds its own filter from getRep. It neither
     * calls the adapters' releaseLive nor touches liveScriptObject.
     */
    private void releaseImageFilters() {

        if (sketchAdapter != null) {
            sketchAdapter.getFilter().release();
        }
        if (curvesAdapter != null) {
            curvesAdapter.getFilter().release();
        }
        if (colorSketchAdapter != null) {
            colorSketchAdapter.getFilter().release();
        }
        if (colorCurvesAdapter != null) {
            colorCurvesAdapter.getFilter().release();
        }
        if (dodgeAdapter != null) {
            dodgeAdapter.getFilter().release();
        }
        if (grungeAdapter != null) {
            grungeAdapter.getFilter().release();
        }
        if (slapdashAdapter != null) {
            slapdashAdapter.getFilter().release();
        }

    }

}
