/*
 * Implements ImageFilter by blending two CLAHE results of an image according to a clarity value
 * and then applying saturation. applyFilter writes both CLAHE outputs to the temporary paths held
 * by the representation, decodes them into bitmapClahe1 and bitmapClahe2, and draws them over the
 * caller's Bitmap with an alpha taken from clarity. save repeats this on a BGR OpenCV Mat,
 * rewriting both files from the full input and returning the blend in input. release recycles the
 * cached bitmaps.
 */
package com.welvivia.adapter.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import com.welvivia.exceptions.HDException;
import com.welvivia.filters.ImageFilter;
import com.welvivia.filters.edit.ImageFilterClahe;
import com.welvivia.filters.edit.ImageFilterHueSaturation;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.edit.FilterRepresentationClahe;
import com.welvivia.filters.representation.edit.FilterRepresentationHueSaturation;
import com.welvivia.filters.representation.edit.FilterRepresentationMagic;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class ImageFilterMagic implements ImageFilter {
	int mWidth; // Width of the Image to be Processed.
	int mHeight; // Height of the Image to be Processed.

	/**
	 * Cached decodes of the two temporary CLAHE files; applyFilter reads the files only while both
	 * are null, and save and release recycle and clear them.
	 */
	Bitmap bitmapClahe1;
	Bitmap bitmapClahe2;

	/**
	 * Set once the two CLAHE files have been written, so the preview path writes them only on the
	 * first applyFilter of this instance and again after save.
	 */
	private boolean tempClaheAvailable = false;

	String mName = "Magic";
	FilterRepresentationMagic filterRep;

	// Default constructor
	public ImageFilterMagic() {
		// Leaves filterRep null, so init must be called before applyFilter or save, which both
		// read it.
		super();
	}

	// Constructor with parameters
	public ImageFilterMagic(int width, int height,
			FilterRepresentationMagic filterRep) {
		super();
		this.mWidth = width;
		this.mHeight = height;
		this.filterRep = filterRep;
	}

	@Override
	public Bitmap applyFilter(Bitmap bitmap) throws HDException {

		// Both CLAHE runs get bitmapCopy rather than the caller's Bitmap, and one claheRep is
		// reused with only its output path changed, so both runs share clip limit and tile size.
		if (!tempClaheAvailable) {

			Bitmap bitmapCopy = Bitmap.createBitmap(bitmap);

			FilterRepresentationClahe claheRep = new FilterRepresentationClahe(
					"Clahe");
			claheRep.setClipLimit(filterRep.getClipLimit());
			claheRep.setTileSize(filterRep.getTileSize());

			claheRep.setOutputImage(filterRep.getTempClahe1Address());
			new ImageFilterClahe(mWidth, mHeight, claheRep)
					.applyFilter(bitmapCopy);

			claheRep.setOutputImage(filterRep.getTempClahe2Address());
			new ImageFilterClahe(mWidth, mHeight, claheRep)
					.applyFilter(bitmapCopy);
			
			tempClaheAvailable = true;
			bitmapCopy.recycle();
		}

		// Decoding happens only when both caches are empty, as at first use or after release or
		// save.
		if (bitmapClahe1 == null && bitmapClahe2 == null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			options.inMutable = true;

			bitmapClahe1 = BitmapFactory.decodeFile(
					filterRep.getTempClahe1Address(), options);
			bitmapClahe2 = BitmapFactory.decodeFile(
					filterRep.getTempClahe2Address(), options);
		}

		// At or below zero only the first CLAHE image is drawn over the original; above zero the
		// first is drawn opaque and the second is layered on top.
		int clarityVal = filterRep.getClarity().getValue();

		if (clarityVal <= 0) {
			// Example: clarity -40 gives factor 0.6 and alpha (int)(255 * 0.6) = 153; clarity 0
			// gives 255, covering the original fully, and -100 gives 0, leaving it as it was.
			float Clahe1Factor = (float) (clarityVal + 100) / 100.f;
			float Clahe2Factor = 1 - Clahe1Factor;

			Canvas canvasResult = new Canvas(bitmap);
			Paint pp = new Paint();

			pp.setAlpha((int) (255 * Clahe1Factor));
			canvasResult.drawBitmap(bitmapClahe1, 0, 0, pp);
		}

		if (clarityVal > 0) {
			// Example: clarity 30 gives alpha (int)(255 * 0.3) = 76 for the second image over the
			// opaque first; clarity 100 gives 255.
			float Clahe1Factor = (float) (clarityVal) / 100.f;
			float Clahe2Factor = 1 - Clahe1Factor;

			Canvas canvasResult = new Canvas(bitmap);
			Paint pp = new Paint();

			canvasResult.drawBitmap(bitmapClahe1, 0, 0, null);

			pp.setAlpha((int) (255 * Clahe1Factor));
			canvasResult.drawBitmap(bitmapClahe2, 0, 0, pp);
		}

		// Saturation runs last, in place on the blended bitmap, and the method returns the same
		// Bitmap object it was given.
		FilterRepresentationHueSaturation filterRepSat = new FilterRepresentationHueSaturation(
				"Saturation");
		filterRepSat.setSaturationAmount(filterRep.getSaturation());

		new ImageFilterHueSaturation(filterRepSat).applyFilter(bitmap);

		return bitmap;
	}

	/**
	 * Recycles the preview caches, rewrites both CLAHE files from a clone of input, then clears
	 * tempClaheAvailable; the blend below reloads those files, so they must be written first.
	 */
	@Override
	public Mat save(Mat input) throws HDException { // Release the CLAHE images
													// held by this instance
		if (bitmapClahe1 != null) {
			bitmapClahe1.recycle();
			bitmapClahe1 = null;
		}
		if (bitmapClahe2 != null) {
			bitmapClahe2.recycle();
			bitmapClahe2 = null;
		}

		// First write the CLAHE images to their temporary addresses
		FilterRepresentationClahe claheRep = new FilterRepresentationClahe(
				"Clahe");
		claheRep.setClipLimit(filterRep.getClipLimit());
		claheRep.setTileSize(filterRep.getTileSize());

		claheRep.setOutputImage(filterRep.getTempClahe1Address());
		Mat inputCopy = input.clone();

		new ImageFilterClahe(input.cols(), input.rows(), claheRep)
				.save(inputCopy);

		claheRep.setOutputImage(filterRep.getTempClahe2Address());
		new ImageFilterClahe(input.cols(), input.rows(), claheRep)
				.save(inputCopy);

		inputCopy.release();
		tempClaheAvailable = false;

		int clarityVal = filterRep.getClarity().getValue();
		Log.i("ImageFilteragic", "Clarity =  " + clarityVal);

		// This branch needs the original pixels as the base layer, so input, taken as BGR, is
		// turned into an RGBA bitmap for matToBitmap and then released; bitmapToMat later writes
		// the result back into it.
		if (clarityVal <= 0) {
			Bitmap inputBitmap = Bitmap.createBitmap(input.cols(),
					input.rows(), Bitmap.Config.ARGB_8888);
			Imgproc.cvtColor(input, input, Imgproc.COLOR_BGR2RGBA);
			Utils.matToBitmap(input, inputBitmap);
			input.release();

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			options.inMutable = true;

			bitmapClahe1 = BitmapFactory.decodeFile(
					filterRep.getTempClahe1Address(), options);

			// Same weighting as the preview, so clarity -40 gives alpha 153; bitmapClahe1 is
			// recycled once drawn, and bitmapClahe2 stays null from the start of save.
			float Clahe1Factor = (clarityVal + 100) / 100.f;
			float Clahe2Factor = 1 - Clahe1Factor;

			Canvas canvasResult = new Canvas(inputBitmap);
			Paint pp = new Paint();

			pp.setAlpha((int) (255 * Clahe1Factor));
			canvasResult.drawBitmap(bitmapClahe1, 0, 0, pp);
			bitmapClahe1.recycle();
			bitmapClahe1 = null;

			FilterRepresentationHueSaturation filterRepSat = new FilterRepresentationHueSaturation(
					"Saturation");
			filterRepSat.setSaturationAmount(filterRep.getSaturation());

			new ImageFilterHueSaturation(filterRepSat).applyFilter(inputBitmap);

			Utils.bitmapToMat(inputBitmap, input);
			Imgproc.cvtColor(input, input, Imgproc.COLOR_RGBA2BGR);
			inputBitmap.recycle();

		} else if (clarityVal > 0) {
			// The first CLAHE image is drawn fully opaque here, as in the preview, so the original
			// pixels are not needed and input is released before decoding; the blend is drawn
			// straight into bitmapClahe1, which inMutable lets back a Canvas.
			input.release();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			options.inMutable = true;

			bitmapClahe1 = BitmapFactory.decodeFile(
					filterRep.getTempClahe1Address(), options);
			bitmapClahe2 = BitmapFactory.decodeFile(
					filterRep.getTempClahe2Address(), options);

			float Clahe1Factor = (clarityVal) / 100.f;
			float Clahe2Factor = 1 - Clahe1Factor;

			Canvas canvasResult = new Canvas(bitmapClahe1);
			Paint pp = new Paint();

			pp.setAlpha((int) (255 * Clahe1Factor));
			canvasResult.drawBitmap(bitmapClahe2, 0, 0, pp);

			FilterRepresentationHueSaturation filterRepSat = new FilterRepresentationHueSaturation(
					"Saturation");
			filterRepSat.setSaturationAmount(filterRep.getSaturation());

			new ImageFilterHueSaturation(filterRepSat)
					.applyFilter(bitmapClahe1);

			bitmapClahe2.recycle();
			bitmapClahe2 = null;

			// The blended pixels return through input in BGR order, and both caches end recycled
			// and null.
			Utils.bitmapToMat(bitmapClahe1, input);
			Imgproc.cvtColor(input, input, Imgproc.COLOR_RGBA2BGR);
			bitmapClahe1.recycle();
			bitmapClahe1 = null;

		} else {
			input = null;
		}

		return input;
	}

	/**
	 * The cast means any representation other than FilterRepresentationMagic throws
	 * ClassCastException; context is not kept and true is returned.
	 */
	@Override
	public boolean init(int width, int height, FilterRepresentation filterRep,
			Context context) {
		this.mWidth = width;
		this.mHeight = height;
		this.filterRep = (FilterRepresentationMagic) filterRep;
		return true;
	}

	/**
	 * Clears both caches so the next applyFilter decodes the files again; tempClaheAvailable is
	 * left as it is.
	 */
	@Override
	public boolean release() {

		if (bitmapClahe1 != null) {
             bitmapClahe1.recycle();
             bitmapClahe1 = null;
		}
			if (bitmapClahe2 != null) {
             bitmapClahe2.recycle();
             bitmapClahe2 = null;
		}
		return true;
	}

	@Override
	public boolean releaseLive() {
		return false;
	}

	public FilterRepresentationMagic getFilterRep() {
		return filterRep;
	}

	public void setFilterRep(FilterRepresentationMagic filterRep) {
		this.filterRep = filterRep;
	}

	/**
	 * No live path is offered here: initLive and releaseLive report false and applyFilterLive
	 * returns null.
	 */
	@Override
	public boolean initLive(int width, int height, FilterRepresentation filter,
			Context context) {
		return false;
	}

	@Override
	public Object applyFilterLive(Object inputImage) throws HDException {
		return null;
	}

}
