/*
 * Generates one effect script per bin image in a folder. Every PNG whose name starts with "bins"
 * is read into a bin table, combined with a normal-mode vignette blend at 25 out of 100, and
 * serialized as JSON beside the image under the same base name with a .txt extension.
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
import com.welvivia.middlelayer.xml.JsonParser;
import com.welvivia.utils.ColorUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

public class BatchBinScriptMaker 
{
	/**
	 * folderAddress must name a readable directory: File.listFiles returns null otherwise, and the
	 * loop then throws NullPointerException.
	 */
	public static void makeScript(String folderAddress)
	{
		File folder = new File(folderAddress);
		File fileList[] = folder.listFiles(new FilenameFilter() {

			@Override
			public boolean accept(File dir, String filename) {
				// The match is case-sensitive: bins-warm.png is accepted, Bins-warm.png and
				// bins-warm.PNG are not.
				if(filename.startsWith("bins") && filename.endsWith(".png")){
					return true;
				}
				return false;
			}
		});
		
		for(File binFile : fileList)
		{
			// Fresh lists and objects per file keep each script independent of the previous one.
			List<BinScriptObject> binList = new ArrayList<BinScriptObject>();
			int[] bins = null;
			Bitmap binMap = BitmapFactory.decodeFile(binFile.getAbsolutePath());
			bins = ColorUtils.GenerateBins(binMap);

			StringBuffer resultBinString = new StringBuffer();
			for(int i=0;i<bins.length;i++)
			{
				resultBinString.append(bins[i]);
				resultBinString.append(" ");
			}

			BinScriptObject binObject = new BinScriptObject();
			binObject.setBins(resultBinString.toString());
			// Bins run first, then the vignette blend at order 2.
			binObject.setFxApplyOrder(1);
			binList.add(binObject);

			List<ChannelBlendScriptObject> blendList = new ArrayList<ChannelBlendScriptObject>();

			SeekBarObject seekbar = new SeekBarObject();
			seekbar.setDefValue(25);
			seekbar.setMaxValue(100);
			seekbar.setMinValue(0);
			seekbar.setName("Vignette");

			ChannelBlendScriptObject blendObject = new ChannelBlendScriptObject();
			blendObject.setAlpha(seekbar);
			blendObject.setMode("normal");
			// Only the file name is stored, unlike CandyScriptMaker, which stores a full path.
			blendObject.setMaskAddress("vignette.png");
			blendObject.setFxApplyOrder(2);
			blendList.add(blendObject);

			FxScriptObject fxObject = new FxScriptObject();
			fxObject.setBinObjects(binList);
			fxObject.setChannelBlendObject(blendList);
			fxObject.setLevelCode1(LevelCodes.fx);
			fxObject.setOnProgressExecute(0);
			JsonParser<FxScriptObject> jsonParser = new JsonParser<FxScriptObject>();
			try 
			{
				// script is written next to the image, ".png" replaced by ".txt"
				jsonParser.Serialize(fxObject, folderAddress + "/" + binFile.getName().substring(0, binFile.getName().length() - 4) + ".txt");
			} catch (HDException e) {
				// A failed write is logged under the AgeScriptMaker tag, and the loop carries on
				// with the next file.
				e.printStackTrace();
				Log.i("AgeScriptMaker", "seriliazationUnsuccessFul");
			}
		}		
	}
}
