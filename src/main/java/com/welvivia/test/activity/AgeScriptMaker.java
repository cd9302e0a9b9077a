/*
 * Builds two aged-photo effect scripts and writes each as JSON to the given path. Each method
 * assembles a FxScriptObject from a hue/saturation step, two bin steps whose bins come from lookup
 * images on external storage, a level step and two channel blends over noise and paper textures,
 * then serializes it with JsonParser. The fxApplyOrder values fix the sequence: hue/saturation 1,
 * first bins 2, levels 3, multiply paper 4, softlight noise 5, second bins 6. Age1950 differs only
 * in its second bin image, a paper alpha of 60 instead of 80, and setting levelCode1.
 */
package com.welvivia.test.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.welvivia.constants.LevelCodes;
import com.welvivia.exceptions.HDException;
import com.welvivia.middlelayer.script.FxScriptObject;
import com.welvivia.middlelayer.script.SeekBarObject;
import com.welvivia.middlelayer.script.edit.BinScriptObject;
import com.welvivia.middlelayer.script.edit.ChannelBlendScriptObject;
import com.welvivia.middlelayer.script.edit.HueSaturationScriptObject;
import com.welvivia.middlelayer.script.edit.PercentageLevelAdjustScriptObject;
import com.welvivia.middlelayer.xml.JsonParser;
import com.welvivia.utils.ColorUtils;

import java.util.ArrayList;
import java.util.List;

public class AgeScriptMaker 
{
	/**
	 * Needs the two bin images at their fixed external storage paths, since they are decoded while
	 * building; the noise and paper paths are only stored in the script.
	 */
	public static void Age1880(String scriptAddress)
	{
		HueSaturationScriptObject hueSatObject = new HueSaturationScriptObject();
		hueSatObject.setFxApplyOrder(1);
		hueSatObject.setHueAmount(new SeekBarObject("Hue", -180, 180, 0));
		// Saturation is set to -100, the low end of the range given.
		hueSatObject.setSaturationAmount(new SeekBarObject("Saturation", -100, 100, -100));
		
		int bins[]=null;
		List<BinScriptObject> binList = new ArrayList<BinScriptObject>();
		Bitmap binMap = BitmapFactory.decodeFile("/storage/emulated/0/age/bin/bright-10-contrast-60.png");
		// GenerateBins turns the lookup image into an int array, which is then flattened to text.
		bins = ColorUtils.GenerateBins(binMap);
		
		// Each bin is followed by one space, so bins {12, 40, 255} become "12 40 255 " with a
		// trailing space.
		StringBuffer resultBinString = new StringBuffer();
		for(int i=0;i<bins.length;i++)
		{
			resultBinString.append(bins[i]);
			resultBinString.append(" ");
		}
		BinScriptObject binObject = new BinScriptObject();
		binObject.setBins(resultBinString.toString());
		binObject.setFxApplyOrder(2);
		binList.add(binObject);
		
		// binMap and bins are reused for the second lookup image.
		binMap = BitmapFactory.decodeFile("/storage/emulated/0/age/bin/b-w-repix.png");
		bins = ColorUtils.GenerateBins(binMap);
		
		resultBinString = new StringBuffer();
		for(int i=0;i<bins.length;i++)
		{
			resultBinString.append(bins[i]);
			resultBinString.append(" ");
		}
				
		binObject = new BinScriptObject();
		binObject.setBins(resultBinString.toString());
		// Order 6 makes this second bin mapping the last step, after both blends.
		binObject.setFxApplyOrder(6);
		binList.add(binObject);
		
		PercentageLevelAdjustScriptObject levelObject = new PercentageLevelAdjustScriptObject();
		levelObject.setFxApplyOrder(3);
		// Lower threshold 30 and higher threshold 10, both on a 0 to 100 range.
		levelObject.setLowerThresh(new SeekBarObject("LowerThreshold", 0, 100, 30));
		levelObject.setHigherThresh(new SeekBarObject("HigherThreshold", 0, 100, 10));
		
		List<ChannelBlendScriptObject> blendList = new ArrayList<ChannelBlendScriptObject>();
	
		// Alpha for the softlight noise blend, 20 out of 100.
		SeekBarObject seekbar = new SeekBarObject();
		seekbar.setDefValue(20);
		seekbar.setMaxValue(100);
		seekbar.setMinValue(0);
		seekbar.setName("alpha");

		ChannelBlendScriptObject blendObject = new ChannelBlendScriptObject();
		blendObject.setAlpha(seekbar);
		blendObject.setMode("softlight");
		blendObject.setMaskAddress("/storage/emulated/0/age/noise.png");
		// Added to the list first yet applied fifth, so list position and fxApplyOrder differ
		// here.
		blendObject.setFxApplyOrder(5);
		blendList.add(blendObject);

		SeekBarObject seekbar1 = new SeekBarObject();
		seekbar1.setDefValue(80);
		seekbar1.setMaxValue(100);
		seekbar1.setMinValue(0);
		seekbar1.setName("alpha");

		ChannelBlendScriptObject blendObject1 = new ChannelBlendScriptObject();
		blendObject1.setAlpha(seekbar1);
		blendObject1.setMode("multiply");
		// The full storage path is stored in the script; the image is not opened here.
		blendObject1.setMaskAddress("/storage/emulated/0/age/old-paper.jpg");
		blendObject1.setFxApplyOrder(4);
		blendList.add(blendObject1);
		
		FxScriptObject fxObject = new FxScriptObject();
		fxObject.setBinObjects(binList);
		fxObject.setChannelBlendObject(blendList);
		fxObject.setHueSatObject(hueSatObject);
		fxObject.setPercentageLevelObject(levelObject);
		// Serialize writes the assembled object to scriptAddress; only HDException is caught.
		JsonParser<FxScriptObject> xmlParser = new JsonParser<FxScriptObject>();
		try 
		{
			xmlParser.Serialize(fxObject, scriptAddress);
		} catch (HDException e) {
			// A failure is only printed and logged; the method still returns normally, so the
			// caller is not told whether the file was written.
			e.printStackTrace();
			Log.i("AgeScriptMaker", "seriliazationUnsuccessFul");
		}
				
	}

	/**
	 * Same steps and orders as Age1880, with the 1960 lookup image for the second bins, paper
	 * alpha 60 and levelCode1 set to LevelCodes.fx.
	 */
	public static void Age1950(String scriptAddress)
	{
		HueSaturationScriptObject hueSatObject = new HueSaturationScriptObject();
		hueSatObject.setFxApplyOrder(1);
		hueSatObject.setHueAmount(new SeekBarObject("Hue", -180, 180, 0));
		hueSatObject.setSaturationAmount(new SeekBarObject("Saturation", -100, 100, -100));
		
		int bins[]=null;
		List<BinScriptObject> binList = new ArrayList<BinScriptObject>();
		Bitmap binMap = BitmapFactory.decodeFile("/storage/emulated/0/age/bin/bright-10-contrast-60.png");
		bins = ColorUtils.GenerateBins(binMap);
		
		StringBuffer resultBinString = new StringBuffer();
		for(int i=0;i<bins.length;i++)
		{
			resultBinString.append(bins[i]);
			resultBinString.append(" ");
		}
		BinScriptObject binObject = new BinScriptObject();
		binObject.setBins(resultBinString.toString());
		binObject.setFxApplyOrder(2);
		binList.add(binObject);
		
		// Only this second lookup image differs from Age1880.
		binMap = BitmapFactory.decodeFile("/storage/emulated/0/age/bin/1960.png");
		bins = ColorUtils.GenerateBins(binMap);
		
		resultBinString = new StringBuffer();
		for(int i=0;i<bins.length;i++)
		{
			resultBinString.append(bins[i]);
			resultBinString.append(" ");
		}
				
		binObject = new BinScriptObject();
		binObject.setBins(resultBinString.toString());
		binObject.setFxApplyOrder(6);
		binList.add(binObject);
		
		PercentageLevelAdjustScriptObject levelObject = new PercentageLevelAdjustScriptObject();
		levelObject.setFxApplyOrder(3);
		levelObject.setLowerThresh(new SeekBarObject("LowerThreshold", 0, 100, 30));
		levelObject.setHigherThresh(new SeekBarObject("HigherThreshold", 0, 100, 10));
		
		List<ChannelBlendScriptObject> blendList = new ArrayList<ChannelBlendScriptObject>();
	
		SeekBarObject seekbar = new SeekBarObject();
		seekbar.setDefValue(20);
		seekbar.setMaxValue(100);
		seekbar.setMinValue(0);
		seekbar.setName("alpha");

		ChannelBlendScriptObject blendObject = new ChannelBlendScriptObject();
		blendObject.setAlpha(seekbar);
		blendObject.setMode("softlight");
		blendObject.setMaskAddress("/storage/emulated/0/age/noise.png");
		blendObject.setFxApplyOrder(5);
		blendList.add(blendObject);

		SeekBarObject seekbar1 = new SeekBarObject();
		// 60 here against 80 in Age1880.
		seekbar1.setDefValue(60);
		seekbar1.setMaxValue(100);
		seekbar1.setMinValue(0);
		seekbar1.setName("alpha");

		ChannelBlendScriptObject blendObject1 = new ChannelBlendScriptObject();
		blendObject1.setAlpha(seekbar1);
		blendObject1.setMode("multiply");
		blendObject1.setMaskAddress("/storage/emulated/0/age/old-paper.jpg");
		blendObject1.setFxApplyOrder(4);
		blendList.add(blendObject1);
		
		FxScriptObject fxObject = new FxScriptObject();
		fxObject.setBinObjects(binList);
		fxObject.setChannelBlendObject(blendList);
		fxObject.setHueSatObject(hueSatObject);
		fxObject.setPercentageLevelObject(levelObject);
		// Age1880 leaves levelCode1 unset; here it tags the script with LevelCodes.fx.
		fxObject.setLevelCode1(LevelCodes.fx);
		JsonParser<FxScriptObject> xmlParser = new JsonParser<FxScriptObject>();
		try 
		{
			xmlParser.Serialize(fxObject, scriptAddress);
		} catch (HDException e) {
			e.printStackTrace();
			Log.i("AgeScriptMaker", "seriliazationUnsuccessFul");
		}
				
	}
}
