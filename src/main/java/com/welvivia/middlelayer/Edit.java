/*
 * Applies one image edit to a bitmap, choosing the edit from the level code inside a JSON script
 * (XML for transform) and keeping one adapter per edit kind across calls. The first request for a
 * kind releases the filters of the stored adapters, parses the script again into that kind's own
 * script type and builds the adapter for the input's width and height. Later requests of the same
 * kind reuse the stored adapter, usually after passing it the seekbar value and name. The same
 * Edit instance must therefore serve a whole editing session for seekbar updates to reach the
 * adapter.
 */
package com.welvivia.middlelayer;

import android.content.Context;
import android.graphics.Bitmap;

import com.welvivia.adapter.edit.AWBAdapter;
import com.welvivia.adapter.edit.BrightnessAdapter;
import com.welvivia.adapter.edit.ChannelBlendAdapter;
import com.welvivia.adapter.edit.ChannelMixerAdapter;
import com.welvivia.adapter.edit.ClaheAdapter;
import com.welvivia.adapter.edit.ColorBalanceAdapter;
import com.welvivia.adapter.edit.ContrastAdapter;
import com.welvivia.adapter.edit.ExposureAdapter;
import com.welvivia.adapter.edit.GaussianBlurAdapter;
import com.welvivia.adapter.edit.HighPassAdapter;
import com.welvivia.adapter.edit.MedianBlurAdapter;
import com.welvivia.adapter.edit.SharpnessAdapter;
import com.welvivia.adapter.edit.TempreatureAdapter;
import com.welvivia.adapter.edit.TransformAdapter;
import com.welvivia.adapter.edit.VibranceAdapter;
import com.welvivia.constants.ExceptionCodes;
import com.welvivia.constants.LevelCodes;
import com.welvivia.exceptions.HDException;
import com.welvivia.middlelayer.script.ScriptObject;
import com.welvivia.middlelayer.script.edit.AWBScriptObject;
import com.welvivia.middlelayer.script.edit.BrightnessScriptObject;
import com.welvivia.middlelayer.script.edit.ChannelBlendScriptObject;
import com.welvivia.middlelayer.script.edit.ChannelMixerScriptObject;
import com.welvivia.middlelayer.script.edit.ClaheScriptObject;
import com.welvivia.middlelayer.script.edit.ColorBalanceScriptObject;
import com.welvivia.middlelayer.script.edit.ContrastScriptObject;
import com.welvivia.middlelayer.script.edit.ExposureScriptObject;
import com.welvivia.middlelayer.script.edit.GaussianBlurScriptObject;
import com.welvivia.middlelayer.script.edit.HighPassScriptObject;
import com.welvivia.middlelayer.script.edit.MedianBlurScriptObject;
import com.welvivia.middlelayer.script.edit.SharpnessScriptObject;
import com.welvivia.middlelayer.script.edit.TempreatureScriptObject;
import com.welvivia.middlelayer.script.edit.TransformScriptObject;
import com.welvivia.middlelayer.script.edit.VibranceScriptObject;
import com.welvivia.middlelayer.xml.JsonParser;
import com.welvivia.middlelayer.xml.XmlParser;

public class Edit {

	/**
	 * One adapter per edit kind; each stays null until its first request in execute, and none is
	 * set back to null in this class, so after creation every later request of that kind takes the
	 * reuse branch.
	 */
	AWBAdapter awbAdapter;
	BrightnessAdapter brightnessAdapter;
	ContrastAdapter contrastAdapter;
	ColorBalanceAdapter colorBalanceAdapter;
	ExposureAdapter exposureAdapter;
	TempreatureAdapter tempreatureAdapter;
	GaussianBlurAdapter gaussianBlurAdapter;
	MedianBlurAdapter medianBlurAdapter;
	SharpnessAdapter sharpnessAdapter;
	TransformAdapter transformAdapter;
	VibranceAdapter vibranceAdapter;
	ClaheAdapter claheAdapter;
	ChannelMixerAdapter channelMixerAdapter;
	HighPassAdapter highPassAdapter;
	ChannelBlendAdapter channelBlendAdapter;

	/**
	 * Returns the edited bitmap, or null when the script's level code matches no case. The path
	 * taken depends on the level code and on whether that kind's adapter already exists;
	 * seekbarVal and seekbarName are used only on the reuse path of the kinds that forward them.
	 */
	public Bitmap execute(String action, int seekbarVal, String seekbarName,
			String script, Bitmap input, Context context)
			throws HDException {

		Bitmap returnBitmap = null;
		// The script is parsed twice: this generic pass only reads getLevelCode2 to pick a case,
		// and each case parses the same text again into its specific script type with the fields
		// its adapter needs.
		JsonParser<ScriptObject> jsParser = new JsonParser<ScriptObject>();
		ScriptObject sObj = jsParser.DeSerialize(script,
				ScriptObject.class);
		// Each case matches one LevelCodes constant; a level code with no case falls to default,
		// leaves every adapter as it was and makes the method return null.
		switch (sObj.getLevelCode2()) {
		case LevelCodes.brightness:
			if (brightnessAdapter == null) {
				// Runs before the new adapter is built so that filters held by adapters created
				// earlier are released first; the brightness field is still null here, so its own
				// filter is not among them.
				releaseImageFilters();
				JsonParser<BrightnessScriptObject> eJsParser = new JsonParser<BrightnessScriptObject>();
				BrightnessScriptObject eObj = eJsParser.DeSerialize(
						script, BrightnessScriptObject.class);
				// The adapter takes its size from this first input bitmap; later reuse calls do
				// not rebuild it with new dimensions.
				brightnessAdapter = new BrightnessAdapter(eObj,
						input.getWidth(), input.getHeight(), context);
				// The first request also renders at once, so creating the adapter and the first
				// edited bitmap happen in the same call.
				returnBitmap = brightnessAdapter.edit(input);
			} else {
				if (brightnessAdapter == null) {
					HDException hde = new HDException();
					hde.setMessage("brightnessAdapter is null.To use seekbar, initialize brightnessAdapter first");
					hde.setCode(ExceptionCodes.AdapterIsNull);
					throw hde;
				}
				// On the reuse path the seekbar value and name update the stored adapter before
				// the input is edited, so a slider change takes effect without building the
				// adapter again from the script.
				brightnessAdapter.setSeekbarParams(seekbarVal, seekbarName);
				returnBitmap = brightnessAdapter.edit(input);
			}
			break;
		// Same create-or-reuse pattern as brightness, with ContrastScriptObject and
		// ContrastAdapter.
		case LevelCodes.contrast:
			if (contrastAdapter == null) {
				releaseImageFilters();
				JsonParser<ContrastScriptObject> eJsParser = new JsonParser<ContrastScriptObject>();
				ContrastScriptObject eObj = eJsParser.DeSerialize(script,
						ContrastScriptObject.class);
				contrastAdapter = new ContrastAdapter(eObj, input.getWidth(),
						input.getHeight(), context);
				returnBitmap = contrastAdapter.edit(input);
			} else {
				if (contrastAdapter == null) {
					HDException hde = new HDException();
					hde.setMessage("contrastAdapter is null.To use seekbar, initialize contrastAdapter first");
					hde.setCode(ExceptionCodes.AdapterIsNull);
					throw hde;
				}
				contrastAdapter.setSeekbarParams(seekbarVal, seekbarName);
				returnBitmap = contrastAdapter.edit(input);
			}
			break;
		// Sharpness, vibrance, exposure, tempreature and awb repeat the brightness pattern, each
		// with its own script object and adapter type.
		case LevelCodes.sharpness:
			if (sharpnessAdapter == null) {
				releaseImageFilters();
				JsonParser<SharpnessScriptObject> eJsParser = new JsonParser<SharpnessScriptObject>();
				SharpnessScriptObject eObj = eJsParser.DeSerialize(script,
						SharpnessScriptObject.class);
				sharpnessAdapter = new SharpnessAdapter(eObj, input.getWidth(),
						input.getHeight(), context);
				returnBitmap = sharpnessAdapter.edit(input);
			} else {
				if (sharpnessAdapter == null) {
					HDException hde = new HDException();
					hde.setMessage("sharpnessAdapter is null.To use seekbar, initialize contrastAdapter first");
					hde.setCode(ExceptionCodes.AdapterIsNull);
					throw hde;
				}
				sharpnessAdapter.setSeekbarParams(seekbarVal, seekbarName);
				returnBitmap = sharpnessAdapter.edit(input);
			}
			break;
		case LevelCodes.vibrance:
			if (vibranceAdapter == null) {
				releaseImageFilters();
				JsonParser<VibranceScriptObject> eJsParser = new JsonParser<VibranceScriptObject>();
				VibranceScriptObject eObj = eJsParser.DeSerialize(script,
						VibranceScriptObject.class);
				vibranceAdapter = new VibranceAdapter(eObj, input.getWidth(),
						input.getHeight(), context);
				returnBitmap = vibranceAdapter.edit(input);
			} else {
				if (vibranceAdapter == null) {
					HDException hde = new HDException();
					hde.setMessage("vibranceAdapter is null.To use seekbar, initialize exposureAdapter first");
					hde.setCode(ExceptionCodes.AdapterIsNull);
					throw hde;
				}
				vibranceAdapter.setSeekbarParams(seekbarVal, seekbarName);
				returnBitmap = vibranceAdapter.edit(input);
			}
			break;
		case LevelCodes.exposure:
			if (exposureAdapter == null) {
				releaseImageFilters();
				JsonParser<ExposureScriptObject> eJsParser = new JsonParser<ExposureScriptObject>();
				ExposureScriptObject eObj = eJsParser.DeSerialize(script,
						ExposureScriptObject.class);
				exposureAdapter = new ExposureAdapter(eObj, input.getWidth(),
						input.getHeight(), context);
				returnBitmap = exposureAdapter.edit(input);
			} else {
				if (exposureAdapter == null) {
					HDException hde = new HDException();
					hde.setMessage("exposureAdapter is null.To use seekbar, initialize exposureAdapter first");
					hde.setCode(ExceptionCodes.AdapterIsNull);
					throw hde;
				}
				exposureAdapter.setSeekbarParams(seekbarVal, seekbarName);
				returnBitmap = exposureAdapter.edit(input);
			}
			break;
		case LevelCodes.tempreature:
			if (tempreatureAdapter == null) {
				releaseImageFilters();
				JsonParser<TempreatureScriptObject> eJsParser = new JsonParser<TempreatureScriptObject>();
				TempreatureScriptObject eObj = eJsParser.DeSerialize(
						script, TempreatureScriptObject.class);
				tempreatureAdapter = new TempreatureAdapter(eObj,
						input.getWidth(), input.getHeight(), context);
				returnBitmap = tempreatureAdapter.edit(input);
			} else {
				if (tempreatureAdapter == null) {
					HDException hde = new HDException();
					hde.setMessage("tempreatureAdapter is null.To use seekbar, initialize tempreatureAdapter first");
					hde.setCode(ExceptionCodes.AdapterIsNull);
					throw hde;
				}
				tempreatureAdapter.setSeekbarParams(seekbarVal, seekbarName);
				returnBitmap = tempreatureAdapter.edit(input);
			}
			break;
		case LevelCodes.awb:
			if (awbAdapter == null) {
				releaseImageFilters();
				JsonParser<AWBScriptObject> eJsParser = new JsonParser<AWBScriptObject>();
				AWBScriptObject eObj = eJsParser.DeSerialize(script,
						AWBScriptObject.class);
				awbAdapter = new AWBAdapter(eObj, input.getWidth(),
						input.getHeight(), context);
				returnBitmap = awbAdapter.edit(input);
			} else {
				if (awbAdapter == null) {
					HDException hde = new HDException();
					hde.setMessage("awbAdapter is null.To use seekbar, initialize awbAdapter first");
					hde.setCode(ExceptionCodes.AdapterIsNull);
					throw hde;
				}
				awbAdapter.setSeekbarParams(seekbarVal, seekbarName);
				returnBitmap = awbAdapter.edit(input);
			}
			break;
		case LevelCodes.colorBalance:
			// Color balance is the only kind whose reuse path does more than forward the seekbar
			// pair, through the -1 handling below.
			if (colorBalanceAdapter == null) {
				releaseImageFilters();
				JsonParser<ColorBalanceScriptObject> eJsParser = new JsonParser<ColorBalanceScriptObject>();
				ColorBalanceScriptObject eObj = eJsParser.DeSerialize(
						script, ColorBalanceScriptObject.class);
				colorBalanceAdapter = new ColorBalanceAdapter(eObj,
						input.getWidth(), input.getHeight(), context);
				returnBitmap = colorBalanceAdapter.edit(input);
			} else {
				if (colorBalanceAdapter == null) {
					HDException hde = new HDException();
					hde.setMessage("ColorBalanceAdapter is null.To use seekbar, initialize colorBalanceAdapter first");
					hde.setCode(ExceptionCodes.AdapterIsNull);
					throw hde;
				}
				// The seekbar pair is forwarded even when seekbarVal is -1, so with -1 the adapter
				// receives setSeekbarParams and then setChannelValue, in that order, before
				// editing.
				colorBalanceAdapter.setSeekbarParams(seekbarVal, seekbarName);

				// a seekbar value of -1 selects the channel named by seekbarName
				if (seekbarVal == -1) {
					colorBalanceAdapter.setChannelValue(seekbarName);
				}
				returnBitmap = colorBalanceAdapter.edit(input);
			}
			break;

		case LevelCodes.gaussianBlur:
			// Example: a first gaussianBlur request on a 1080 by 720 bitmap releases the stored
			// filters and builds a GaussianBlurAdapter for 1080 by 720; a second gaussianBlur
			// request with seekbarVal 5 skips creation and calls setSeekbarParams(5, seekbarName)
			// and then edit.
			if (gaussianBlurAdapter == null) {
				releaseImageFilters();
				JsonParser<GaussianBlurScriptObject> gB_Js_Parser = new JsonParser<GaussianBlurScriptObject>();
				GaussianBlurScriptObject gB_eObj = gB_Js_Parser.DeSerialize(
						script, GaussianBlurScriptObject.class);
				gaussianBlurAdapter = new GaussianBlurAdapter(gB_eObj,
						input.getWidth(), input.getHeight(), context);
				returnBitmap = gaussianBlurAdapter.edit(input);
			} else {
				if (gaussianBlurAdapter == null) {
					HDException hde = new HDException();
					hde.setMessage("GaussianBlurAdapter is null.To use seekbar, initialize blurAdapter first");
					hde.setCode(ExceptionCodes.AdapterIsNull);
					throw hde;
				}
				gaussianBlurAdapter.setSeekbarParams(seekbarVal, seekbarName);
				returnBitmap = gaussianBlurAdapter.edit(input);
			}
			break;

		case LevelCodes.MedianBlur:
			if (medianBlurAdapter == null) {
				releaseImageFilters();
				JsonParser<MedianBlurScriptObject> mB_Js_Parser = new JsonParser<MedianBlurScriptObject>();
				MedianBlurScriptObject mB_eObj = mB_Js_Parser.DeSerialize(
						script, MedianBlurScriptObject.class);
				medianBlurAdapter = new MedianBlurAdapter(mB_eObj,
						input.getWidth(), input.getHeight(), context);
				returnBitmap = medianBlurAdapter.edit(input);
			} else {
				if (medianBlurAdapter == null) {
					HDException hde = new HDException();
					hde.setMessage("MedianBlurAdapter is null.To use seekbar, initialize MedianBlurAdapter first");
					hde.setCode(ExceptionCodes.AdapterIsNull);
					throw hde;
				}
				medianBlurAdapter.setSeekbarParams(seekbarVal, seekbarName);
				returnBitmap = medianBlurAdapter.edit(input);
			}
			break;

		case LevelCodes.transform:
			// Transform has no reuse branch: every request releases filters, parses the script as
			// XML rather than JSON and replaces transformAdapter with a new one, so the seekbar
			// arguments do not reach it.
			releaseImageFilters();
			XmlParser<TransformScriptObject> tSParser = new XmlParser<TransformScriptObject>();
			TransformScriptObject tObj = tSParser.DeSerialize(script,
					TransformScriptObject.class);
			transformAdapter = new TransformAdapter(tObj, input.getWidth(),
					input.getHeight(), context);
			// The new transform adapter stays stored, so the next releaseImageFilters call
			// releases its filter.
			returnBitmap = transformAdapter.edit(input);

			break;
		case LevelCodes.Clahe:
			if (claheAdapter == null) {
				releaseImageFilters();
				JsonParser<ClaheScriptObject> eB_Js_Parser = new JsonParser<ClaheScriptObject>();
				ClaheScriptObject eB_eObj = eB_Js_Parser.DeSerialize(
						script, ClaheScriptObject.class);
				claheAdapter = new ClaheAdapter(eB_eObj, input.getWidth(),
						input.getHeight(), context);
				returnBitmap = claheAdapter.edit(input);
			} else {
				if (claheAdapter == null) {
					HDException hde = new HDException();
					hde.setMessage("ClaheAdapter is null.To use seekbar, initialize LinearBlurAdapter first");
					hde.setCode(ExceptionCodes.AdapterIsNull);
					throw hde;
				}

				// The reuse path of Clahe, channel mixer, high pass and channel blend forwards no
				// seekbar values, so a repeat request re-runs edit with the parameters parsed when
				// the adapter was created.
				returnBitmap = claheAdapter.edit(input);
			}
			break;
		case LevelCodes.ChannelMixer:
			if (channelMixerAdapter == null) {
				releaseImageFilters();
				JsonParser<ChannelMixerScriptObject> eB_Js_Parser = new JsonParser<ChannelMixerScriptObject>();
				ChannelMixerScriptObject eB_eObj = eB_Js_Parser.DeSerialize(
						script, ChannelMixerScriptObject.class);
				channelMixerAdapter = new ChannelMixerAdapter(eB_eObj,
						input.getWidth(), input.getHeight(), context);
				// Channel mixer takes its settings only from the script parsed here, as its reuse
				// branch below forwards nothing.
				returnBitmap = channelMixerAdapter.edit(input);
			} else {
				if (channelMixerAdapter == null) {
					HDException hde = new HDException();
					hde.setMessage("ClaheAdapter is null.To use seekbar, initialize LinearBlurAdapter first");
					hde.setCode(ExceptionCodes.AdapterIsNull);
					throw hde;
				}

				returnBitmap = channelMixerAdapter.edit(input);
			}
			break;
		case LevelCodes.HighPass:
			if (highPassAdapter == null) {
				releaseImageFilters();
				JsonParser<HighPassScriptObject> eB_Js_Parser = new JsonParser<HighPassScriptObject>();
				HighPassScriptObject eB_eObj = eB_Js_Parser.DeSerialize(
						script, HighPassScriptObject.class);
				highPassAdapter = new HighPassAdapter(eB_eObj,
						input.getWidth(), input.getHeight(), context);
				returnBitmap = highPassAdapter.edit(input);
			} else {
				if (highPassAdapter == null) {
					HDException hde = new HDException();
					hde.setMessage("HighPassAdapter is null.To use seekbar, initialize LinearBlurAdapter first");
					hde.setCode(ExceptionCodes.AdapterIsNull);
					throw hde;
				}

				returnBitmap = highPassAdapter.edit(input);
			}
			break;
		case LevelCodes.ChannelBlend:
			if (channelBlendAdapter == null) {
				releaseImageFilters();
				JsonParser<ChannelBlendScriptObject> eB_Js_Parser = new JsonParser<ChannelBlendScriptObject>();
				ChannelBlendScriptObject eB_eObj = eB_Js_Parser.DeSerialize(
						script, ChannelBlendScriptObject.class);
				channelBlendAdapter = new ChannelBlendAdapter(eB_eObj,
						input.getWidth(), input.getHeight(), context);
				returnBitmap = channelBlendAdapter.edit(input);
			} else {
				if (channelBlendAdapter == null) {
					HDException hde = new HDException();
					hde.setMessage("ChannelBlendAdapter is null.To use seekbar, initialize LinearBlurAdapter first");
					hde.setCode(ExceptionCodes.AdapterIsNull);
					throw hde;
				}

				returnBitmap = channelBlendAdapter.edit(input);
			}
			break;
		default:
			break;
		}
		return returnBitmap;
	}

	/**
	 * Calls release on the filter of each non-null adapter among awb, brightness, contrast, color
	 * balance, exposure, tempreature, gaussian blur, median blur and transform; the Clahe, channel
	 * mixer, high pass and channel blend adapters are not visited here.
	 */
	private void releaseImageFilters() {
		if (awbAdapter != null) {
			awbAdapter.getFilter().release();
		}
		if (brightnessAdapter != null) {
			brightnessAdapter.getFilter().release();
		}
		if (contrastAdapter != null) {
			contrastAdapter.getFilter().release();
		}
		if (colorBalanceAdapter != null) {
			colorBalanceAdapter.getFilter().release();
		}
		if (exposureAdapter != null) {
			exposureAdapter.getFilter().release();
		}
		if (tempreatureAdapter != null) {
			tempreatureAdapter.getFilter().release();
		}
		if (gaussianBlurAdapter != null) {
			gaussianBlurAdapter.getFilter().release();
		}
		if (medianBlurAdapter != null) {
			medianBlurAdapter.getFilter().release();
		}
		if (transformAdapter != null) {
			transformAdapter.getFilter().release();
		}
	}
}
