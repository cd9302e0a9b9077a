/*
 * Provides a color-balance editing view that keeps shadow, midtone and highlight seekbar positions
 * for each of red, green and blue, and renders previews and final output from them. init parses a
 * JSON script into a filter representation and seeds all three channel arrays from its values.
 * setModeButton switches the active channel. Execute records a seekbar change for that channel and
 * rebuilds a preview by running the filter three times over a copy of the original bitmap. Apply
 * repeats the same red, green, blue passes over the cached input image and then over a calibrated
 * HD image, saving each. The single filterRep is shared state, rewritten with each channel's
 * values before every filter pass.
 */
package com.welvivia.customview.edit;

import android.content.Context;
import android.graphics.Bitmap;

import com.welvivia.constants.ExceptionCodes;
import com.welvivia.exceptions.HDException;
import com.welvivia.filters.edit.ImageFilterColorBalance;
import com.welvivia.filters.representation.edit.FilterRepresentationColorBalance;
import com.welvivia.middlelayer.script.edit.ColorBalanceScriptObject;
import com.welvivia.middlelayer.xml.JsonParser;
import com.welvivia.utils.BitmapUtils;
import com.welvivia.utils.FileUtils;

import org.opencv.core.Mat;
import org.opencv.highgui.Highgui;

public class ColorBalanceImageView extends CustomViewEdit 
{
	/**
	 * Source image as set by SetBitmap; Execute always starts from a fresh copy of it, so repeated
	 * slider moves do not compound.
	 */
	private Bitmap mBitmap;
	/**
	 * Preview result shown after Execute; Apply does any work only when this is non-null.
	 */
	private Bitmap mBitmapCopy;
	private ImageFilterColorBalance filter;
	private ColorBalanceScriptObject scriptObject;
	private FilterRepresentationColorBalance filterRep;

	/**
	 * Image size captured in SetBitmap and passed to the script representation and filter.init, so
	 * SetBitmap must run before init for these to be the real size rather than 0.
	 */
	private int mWidth,mHeight;
	/**
	 * Active channel name, compared case-insensitively against the MODE constants; a value
	 * matching none of them makes Execute store nothing.
	 */
	private String currentMode;
	private final String SEEKBAR_SHADOW = "shadow";
	private final String SEEKBAR_MIDTONE = "midtone";
	private final String SEEKBAR_HIGHLIGHT = "highlight";
	private final String MODE_RED = "red";
	private final String MODE_GREEN = "green";
	private final String MODE_BLUE = "blue";
	/**
	 * Seekbar positions per channel, indexed 0 shadow, 1 midtone, 2 highlight; init fills them on
	 * a 0 to 100 scale and Execute overwrites them with raw seekbar values.
	 */
	private int[] currentRedSeekbarStates = new int[3];
	private int[] currentBlueSeekbarStates = new int[3];
	private int[] currentGreenSeekbarStates = new int[3];
	private boolean applySuccess = false;
	private boolean executeSuccess = false;
	/**
	 * Script path recorded only on the first init call, so Revert reloads that script even if init
	 * is later called with another one.
	 */
	private String scriptAddress = null;

	public ColorBalanceImageView(Context context) 
	{
		super(context);
	}

	/**
	 * Runs the base class release and then frees both bitmaps, always returning true; the null
	 * checks let it be called more than once.
	 */
	@Override
	public boolean release() 
	{
		super.release();
		if(this.mBitmap!=null)
		{
			mBitmap.recycle();
			mBitmap = null;
		}
		if(this.mBitmapCopy!=null)
		{
			mBitmapCopy.recycle();
			mBitmapCopy = null;
		}
		return true;
	}

	@Override
	public boolean init(String script) 
	{
		if(this.scriptAddress == null)
		{
			this.scriptAddress = script;
		}
		/* ImageView parameters */
		superINIT();
		/* Filter and filter representation */
		this.setFilter(new ImageFilterColorBalance());
		JsonParser<ColorBalanceScriptObject> jsonParse = new JsonParser<ColorBalanceScriptObject>();
		try {
			// The path is the resource directory string joined directly with the script name; a
			// parse exception makes init return false.
			scriptObject = jsonParse.DeSerialize(FileUtils.GetResourceDir(this.getContext())+script,ColorBalanceScriptObject.class);
		} catch (HDException e) {
			e.printStackTrace();
			return false;
		}
		if(scriptObject!=null)
		{
			filterRep = (FilterRepresentationColorBalance)scriptObject.getFilterRepresentation(this.getContext(),this.mWidth,this.mHeight);
			currentMode = filterRep.getChannel();
			// Maps a representation value to a seekbar percentage as (value − minimum) × 100 /
			// (maximum − minimum), truncated; e.g. minimum −100, maximum 100 and value 25 give 125
			// × 100 / 200 = 62.5, stored as 62.
			currentRedSeekbarStates[0] = (int)(((filterRep.getShadow().getValue()-filterRep.getShadow().getMinimum())*100f)/(filterRep.getShadow().getMaximum()-filterRep.getShadow().getMinimum()));
			currentRedSeekbarStates[1] = (int)(((filterRep.getMidtone().getValue()-filterRep.getMidtone().getMinimum())*100f)/(filterRep.getMidtone().getMaximum()-filterRep.getMidtone().getMinimum()));
			currentRedSeekbarStates[2] = (int)(((filterRep.getHighlight().getValue()-filterRep.getHighlight().getMinimum())*100f)/(filterRep.getHighlight().getMaximum()-filterRep.getHighlight().getMinimum()));
			// Green and blue are seeded from the same shadow, midtone and highlight values as red,
			// so all channels start at identical positions.
			currentGreenSeekbarStates[0] = (int)(((filterRep.getShadow().getValue()-filterRep.getShadow().getMinimum())*100f)/(filterRep.getShadow().getMaximum()-filterRep.getShadow().getMinimum()));
			currentGreenSeekbarStates[1] = (int)(((filterRep.getMidtone().getValue()-filterRep.getMidtone().getMinimum())*100f)/(filterRep.getMidtone().getMaximum()-filterRep.getMidtone().getMinimum()));
			currentGreenSeekbarStates[2] = (int)(((filterRep.getHighlight().getValue()-filterRep.getHighlight().getMinimum())*100f)/(filterRep.getHighlight().getMaximum()-filterRep.getHighlight().getMinimum()));
			currentBlueSeekbarStates[0] = (int)(((filterRep.getShadow().getValue()-filterRep.getShadow().getMinimum())*100f)/(filterRep.getShadow().getMaximum()-filterRep.getShadow().getMinimum()));
			currentBlueSeekbarStates[1] = (int)(((filterRep.getMidtone().getValue()-filterRep.getMidtone().getMinimum())*100f)/(filterRep.getMidtone().getMaximum()-filterRep.getMidtone().getMinimum()));
			currentBlueSeekbarStates[2] = (int)(((filterRep.getHighlight().getValue()-filterRep.getHighlight().getMinimum())*100f)/(filterRep.getHighlight().getMaximum()-filterRep.getHighlight().getMinimum()));
			// filter.init receives the representation object itself; later setChannel and
			// setValueFromSeekBar calls on filterRep are what change each filter pass.
			filter.init(this.mWidth,this.mHeight,this.filterRep,this.getContext());
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Puts the original bitmap back on screen and discards the preview, so a later Apply does
	 * nothing. It then reloads the script values into the channel arrays and the filter, provided
	 * init has recorded a script path.
	 */
	@Override
	public void Revert() 
	{
		this.setImageBitmap(mBitmap);
		if(this.mBitmapCopy!=null)
		{
			mBitmapCopy.recycle();
			mBitmapCopy = null;
		}
		if(this.scriptAddress!=null)
			this.ResetVals(this.scriptAddress);
	}
	
	/**
	 * Repeats init's seeding without superINIT or a new filter. If parsing throws, the previously
	 * parsed scriptObject is reused. Because it returns nothing, failures are only printed.
	 */
	private void ResetVals(String script)
	{
		JsonParser<ColorBalanceScriptObject> jsonParse = new JsonParser<ColorBalanceScriptObject>();
		try {
			scriptObject = jsonParse.DeSerialize(FileUtils.GetResourceDir(this.getContext())+script,ColorBalanceScriptObject.class);
		} catch (HDException e) {
			e.printStackTrace();
		}
		if(scriptObject!=null)
		{
			filterRep = (FilterRepresentationColorBalance)scriptObject.getFilterRepresentation(this.getContext(),this.mWidth,this.mHeight);
			currentMode = filterRep.getChannel();
			currentRedSeekbarStates[0] = (int)(((filterRep.getShadow().getValue()-filterRep.getShadow().getMinimum())*100f)/(filterRep.getShadow().getMaximum()-filterRep.getShadow().getMinimum()));
			currentRedSeekbarStates[1] = (int)(((filterRep.getMidtone().getValue()-filterRep.getMidtone().getMinimum())*100f)/(filterRep.getMidtone().getMaximum()-filterRep.getMidtone().getMinimum()));
			currentRedSeekbarStates[2] = (int)(((filterRep.getHighlight().getValue()-filterRep.getHighlight().getMinimum())*100f)/(filterRep.getHighlight().getMaximum()-filterRep.getHighlight().getMinimum()));
			currentGreenSeekbarStates[0] = (int)(((filterRep.getShadow().getValue()-filterRep.getShadow().getMinimum())*100f)/(filterRep.getShadow().getMaximum()-filterRep.getShadow().getMinimum()));
			currentGreenSeekbarStates[1] = (int)(((filterRep.getMidtone().getValue()-filterRep.getMidtone().getMinimum())*100f)/(filterRep.getMidtone().getMaximum()-filterRep.getMidtone().getMinimum()));
			currentGreenSeekbarStates[2] = (int)(((filterRep.getHighlight().getValue()-filterRep.getHighlight().getMinimum())*100f)/(filterRep.getHighlight().getMaximum()-filterRep.getHighlight().getMinimum()));
			currentBlueSeekbarStates[0] = (int)(((filterRep.getShadow().getValue()-filterRep.getShadow().getMinimum())*100f)/(filterRep.getShadow().getMaximum()-filterRep.getShadow().getMinimum()));
			currentBlueSeekbarStates[1] = (int)(((filterRep.getMidtone().getValue()-filterRep.getMidtone().getMinimum())*100f)/(filterRep.getMidtone().getMaximum()-filterRep.getMidtone().getMinimum()));
			currentBlueSeekbarStates[2] = (int)(((filterRep.getHighlight().getValue()-filterRep.getHighlight().getMinimum())*100f)/(filterRep.getHighlight().getMaximum()-filterRep.getHighlight().getMinimum()));
			filter.init(this.mWidth,this.mHeight,this.filterRep,this.getContext());
		}
	}

	/**
	 * Makes mode the active channel, loads that channel's stored positions into filterRep, and
	 * returns the channel's own array rather than a copy. An unknown mode still becomes
	 * currentMode but returns null.
	 */
	@Override
	public int[] setModeButton(String mode) 
	{
		this.currentMode = mode;
		if(mode.equalsIgnoreCase(this.MODE_BLUE))
		{
			this.filterRep.setChannel(this.currentMode);
			this.filterRep.getShadow().setValueFromSeekBar(this.currentBlueSeekbarStates[0]);
			this.filterRep.getMidtone().setValueFromSeekBar(this.currentBlueSeekbarStates[1]);
			this.filterRep.getHighlight().setValueFromSeekBar(this.currentBlueSeekbarStates[2]);
			return this.currentBlueSeekbarStates;
		}
		else if(mode.equalsIgnoreCase(this.MODE_GREEN))
		{
			this.filterRep.setChannel(this.currentMode);
			this.filterRep.getShadow().setValueFromSeekBar(this.currentGreenSeekbarStates[0]);
			this.filterRep.getMidtone().setValueFromSeekBar(this.currentGreenSeekbarStates[1]);
			this.filterRep.getHighlight().setValueFromSeekBar(this.currentGreenSeekbarStates[2]);
			return this.currentGreenSeekbarStates;
		}
		else if(mode.equalsIgnoreCase(this.MODE_RED))
		{
			this.filterRep.setChannel(this.currentMode);
			this.filterRep.getShadow().setValueFromSeekBar(this.currentRedSeekbarStates[0]);
			this.filterRep.getMidtone().setValueFromSeekBar(this.currentRedSeekbarStates[1]);
			this.filterRep.getHighlight().setValueFromSeekBar(this.currentRedSeekbarStates[2]);
			return this.currentRedSeekbarStates;
		}
		return null;
	}

	/**
	 * Only a null state or "stopTracking" triggers work; any other state returns true at once, so
	 * the preview is rebuilt once per finished drag rather than on every progress event.
	 */
	@Override
	public boolean Execute(String seekbarType, int seekbarValue,String seekbarState) throws HDException 
	{
		if(seekbarState==null || seekbarState.equals("stopTracking"))
		{
			executeSuccess = false;
			if(seekbarType!=null)
			{
				// The seekbar type picks the array index and currentMode picks the array; e.g.
				// type "Midtone" in mode "GREEN" with value 40 sets currentGreenSeekbarStates[1]
				// to 40.
				if (seekbarType.equalsIgnoreCase(this.SEEKBAR_SHADOW)) 
				{
					if(this.currentMode.equalsIgnoreCase(this.MODE_RED))
						this.currentRedSeekbarStates[0] = seekbarValue;
					if(this.currentMode.equalsIgnoreCase(this.MODE_GREEN))
						this.currentGreenSeekbarStates[0] = seekbarValue;
					if(this.currentMode.equalsIgnoreCase(this.MODE_BLUE))
						this.currentBlueSeekbarStates[0] = seekbarValue;
				}
				if (seekbarType.equalsIgnoreCase(this.SEEKBAR_MIDTONE)) 
				{
					if(this.currentMode.equalsIgnoreCase(this.MODE_RED))
						this.currentRedSeekbarStates[1] = seekbarValue;
					if(this.currentMode.equalsIgnoreCase(this.MODE_GREEN))
						this.currentGreenSeekbarStates[1] = seekbarValue;
					if(this.currentMode.equalsIgnoreCase(this.MODE_BLUE))
						this.currentBlueSeekbarStates[1] = seekbarValue;
				}
				if (seekbarType.equalsIgnoreCase(this.SEEKBAR_HIGHLIGHT)) 
				{
					if(this.currentMode.equalsIgnoreCase(this.MODE_RED))
						this.currentRedSeekbarStates[2] = seekbarValue;
					if(this.currentMode.equalsIgnoreCase(this.MODE_GREEN))
						this.currentGreenSeekbarStates[2] = seekbarValue;
					if(this.currentMode.equalsIgnoreCase(this.MODE_BLUE))
						this.currentBlueSeekbarStates[2] = seekbarValue;
				}
			}
			// Runs even when seekbarType is null, so a null type just re-renders the preview from
			// the stored positions.
			mBitmapCopy = Bitmap.createBitmap(mBitmap); 
			// Retries the whole three-pass render while the filter reports OUT_OF_MEMORY_ERROR;
			// any other HDException code is rethrown as a new HDException carrying only the
			// message.
			while(executeSuccess==false)
			{				
				try 
				{
					// Passes run in red, green, blue order, each feeding its output bitmap into
					// the next, with filterRep rewritten from that channel's array before each
					// call. Afterwards filterRep holds the blue settings whatever currentMode is.
					this.filterRep.setChannel(this.MODE_RED);
					this.filterRep.getShadow().setValueFromSeekBar(this.currentRedSeekbarStates[0]);
					this.filterRep.getMidtone().setValueFromSeekBar(this.currentRedSeekbarStates[1]);
					this.filterRep.getHighlight().setValueFromSeekBar(this.currentRedSeekbarStates[2]);
					mBitmapCopy = filter.applyFilter(mBitmapCopy);
					this.filterRep.setChannel(this.MODE_GREEN);
					this.filterRep.getShadow().setValueFromSeekBar(this.currentGreenSeekbarStates[0]);
					this.filterRep.getMidtone().setValueFromSeekBar(this.currentGreenSeekbarStates[1]);
					this.filterRep.getHighlight().setValueFromSeekBar(this.currentGreenSeekbarStates[2]);
					mBitmapCopy = filter.applyFilter(mBitmapCopy);
					this.filterRep.setChannel(this.MODE_BLUE);
					this.filterRep.getShadow().setValueFromSeekBar(this.currentBlueSeekbarStates[0]);
					this.filterRep.getMidtone().setValueFromSeekBar(this.currentBlueSeekbarStates[1]);
					this.filterRep.getHighlight().setValueFromSeekBar(this.currentBlueSeekbarStates[2]);
					mBitmapCopy = filter.applyFilter(mBitmapCopy);
					executeSuccess = true;
					this.setImageBitmap(mBitmapCopy);
				}
				catch (HDException ee) 
				{
					if(ee.getCode()!=ExceptionCodes.OUT_OF_MEMORY_ERROR)
					{
						throw new HDException(ee.getMessage());
					}
				}
			}
		}
		return true;
	}
	

	/**
	 * Commits edits only if Execute has produced a preview; otherwise it returns true with no
	 * effect. Both in-memory bitmaps are freed first, then the cached input image and the
	 * calibrated HD image are processed in turn, returning false if either save reports failure.
	 */
	@Override
	public boolean Apply() throws HDException 
	{
		if(this.mBitmapCopy!=null)
		{
			this.localBitmap = null;
			this.mBitmapCopy.recycle();
			this.mBitmapCopy = null;
			if(this.mBitmap!=null)
			{
				this.mBitmap.recycle();
				this.mBitmap = null;
			}

			// Reads input.png from the app cache directory with its channels unchanged; an empty
			// Mat means the file could not be read and is raised as CACHE_FILE_NOT_FOUND.
			Mat mat = Highgui.imread(this.getContext().getCacheDir()+ "/input.png", Highgui.CV_LOAD_IMAGE_UNCHANGED);
			HDException exp;
			if (mat.empty())
			{
				exp = new HDException();
				exp.setCode(ExceptionCodes.CACHE_FILE_NOT_FOUND);
				exp.setMessage("Restart the Application as one or more Cache Files are missing");
				throw exp;
			}

			applySuccess = false;
			while(applySuccess==false)
			{				
				try 
				{
					this.filterRep.setChannel(this.MODE_RED);
					this.filterRep.getShadow().setValueFromSeekBar(this.currentRedSeekbarStates[0]);
					this.filterRep.getMidtone().setValueFromSeekBar(this.currentRedSeekbarStates[1]);
					this.filterRep.getHighlight().setValueFromSeekBar(this.currentRedSeekbarStates[2]);
					// Same red, green, blue sequence as Execute, here applied to a Mat through
					// filter.save, so the saved output follows the preview's order.
					mat = filter.save(mat);
					this.filterRep.setChannel(this.MODE_GREEN);
					this.filterRep.getShadow().setValueFromSeekBar(this.currentGreenSeekbarStates[0]);
					this.filterRep.getMidtone().setValueFromSeekBar(this.currentGreenSeekbarStates[1]);
					this.filterRep.getHighlight().setValueFromSeekBar(this.currentGreenSeekbarStates[2]);
					mat = filter.save(mat);
					this.filterRep.setChannel(this.MODE_BLUE);
					this.filterRep.getShadow().setValueFromSeekBar(this.currentBlueSeekbarStates[0]);
					this.filterRep.getMidtone().setValueFromSeekBar(this.currentBlueSeekbarStates[1]);
					this.filterRep.getHighlight().setValueFromSeekBar(this.currentBlueSeekbarStates[2]);
					mat = filter.save(mat);
					// A false result from saveSmallMat returns false immediately, leaving the HD
					// pass undone.
					if(!BitmapUtils.saveSmallMat(mat, this.getContext()))
						return false;
					applySuccess = true;
				}
				catch (HDException ee) 
				{
					if(ee.getCode()!=ExceptionCodes.OUT_OF_MEMORY_ERROR)
					{
						throw new HDException(ee.getMessage());
					}
				}
			}
			applySuccess = false;
			// The small Mat is released before the HD image is loaded;
			// filterRep.requiredBitmapsSave decides which cached sources getCalibratedHDMat uses.
			mat.release();
			mat = BitmapUtils.getCalibratedHDMat(filterRep.requiredBitmapsSave,this.getContext());
			if(mat.empty())
			{
				exp = new HDException();
				exp.setCode(ExceptionCodes.CACHE_FILE_NOT_FOUND);
				exp.setMessage("Restart the Application as one or more Cache Files are missing");
				throw exp;
			}

			
			while(applySuccess==false)
			{				
				try 
				{
					this.filterRep.setChannel(this.MODE_RED);
					this.filterRep.getShadow().setValueFromSeekBar(this.currentRedSeekbarStates[0]);
					this.filterRep.getMidtone().setValueFromSeekBar(this.currentRedSeekbarStates[1]);
					this.filterRep.getHighlight().setValueFromSeekBar(this.currentRedSeekbarStates[2]);
					mat = filter.save(mat);
					this.filterRep.setChannel(this.MODE_GREEN);
					this.filterRep.getShadow().setValueFromSeekBar(this.currentGreenSeekbarStates[0]);
					this.filterRep.getMidtone().setValueFromSeekBar(this.currentGreenSeekbarStates[1]);
					this.filterRep.getHighlight().setValueFromSeekBar(this.currentGreenSeekbarStates[2]);
					mat = filter.save(mat);
					this.filterRep.setChannel(this.MODE_BLUE);
					this.filterRep.getShadow().setValueFromSeekBar(this.currentBlueSeekbarStates[0]);
					this.filterRep.getMidtone().setValueFromSeekBar(this.currentBlueSeekbarStates[1]);
					this.filterRep.getHighlight().setValueFromSeekBar(this.currentBlueSeekbarStates[2]);
					mat = filter.save(mat);
					applySuccess = true;
					// On save failure the HD Mat is released before returning false; on success it
					// is released inside the loop.
					if(!BitmapUtils.saveHDMat(mat, this.getContext()))
					{
						mat.release();
						return false;
					}
					applySuccess = true;
					mat.release();
				}
				catch (HDException ee) 
				{
					if(ee.getCode()!=ExceptionCodes.OUT_OF_MEMORY_ERROR)
					{
						throw new HDException(ee.getMessage());
					}
				}
			}
		}
		return true;
	}

	/**
	 * Returns false without doing anything.
	 */
	@Override
	public boolean Save() 
	{
		return false;
	}

	/**
	 * Stores the bitmap as the unedited source, shows it, and records its size for init. The
	 * caller's bitmap is kept by reference and later recycled by release or Apply.
	 */
	@Override
	public void SetBitmap(Bitmap croppedImage) 
	{
		this.setmBitmap(croppedImage);
		this.setImageBitmap(croppedImage);
		this.mWidth = croppedImage.getWidth();
		this.mHeight = croppedImage.getHeight();
		this.setScaleListener();
	}

	public void setmBitmap(Bitmap mBitmap) {
		this.mBitmap = mBitmap;
	}

	public void setFilter(ImageFilterColorBalance filter) {
		this.filter = filter;
	}


}
