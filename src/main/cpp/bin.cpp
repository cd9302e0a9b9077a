// Table filters: ImageFilterBin, ImageFilterSequentialBin and ImageFilterMap. Their int[] tables
// hold 768 entries, 256 for red, then green, then blue (the layout ImageFilterColorBalance,
// ImageFilterChannelMixer and FilterRepresentationMap describe).
#include "common.h"

namespace {

// Builds the 3 x 256 per-channel tables for an image whose channel 0 is blue (bgr) or red.
cv::Mat binTables(const jint *bins, bool bgr) {
	cv::Mat t(3, 256, CV_8U);
	for (int c = 0; c < 3; c++)
		for (int i = 0; i < 256; i++)
			t.at<uchar>(c, i) = cv::saturate_cast<uchar>(bins[(bgr ? 2 - c : c) * 256 + i]);
	return t;
}

void binMap(JNIEnv *env, jlong img, jintArray bins, bool bgr) {
	guard(env, [&] {
		jint *b = env->GetIntArrayElements(bins, nullptr);
		channelTables(M(img), binTables(b, bgr));
		env->ReleaseIntArrayElements(bins, b, JNI_ABORT);
	});
}

} // namespace

// Still: BGR Mat (bitmap converted RGBA2BGR, imread, or save's BGR input).
JNI(edit_ImageFilterBin, nativeApplyFilter)(JNIEnv *env, jobject, jlong img, jintArray bins) {
	binMap(env, img, bins, true);
}

// Live: the converted camera frame, RGB(A), which goes straight to matToBitmap.
JNI(edit_ImageFilterBin, nativeApplyFilterLive)(JNIEnv *env, jobject, jlong img, jintArray bins) {
	binMap(env, img, bins, false);
}

// Works on the Bitmap's ARGB pixels (width x height) through getPixels/setPixels.
JNI(ImageFilterSequentialBin, nativeApplyFilter)(JNIEnv *env, jobject, jobject bitmap, jintArray bins, jint width, jint height) {
	if (bins == nullptr) return; // the no-argument constructor leaves no table: pixels stay as they are
	jclass cls = env->GetObjectClass(bitmap);
	jmethodID get = env->GetMethodID(cls, "getPixels", "([IIIIIII)V");
	jmethodID set = env->GetMethodID(cls, "setPixels", "([IIIIIII)V");
	jintArray pixels = env->NewIntArray(width * height);
	env->CallVoidMethod(bitmap, get, pixels, 0, width, 0, 0, width, height);
	if (env->ExceptionCheck()) return;
	jint *p = env->GetIntArrayElements(pixels, nullptr);
	jint *b = env->GetIntArrayElements(bins, nullptr);
	for (jint i = 0; i < width * height; i++) {
		const unsigned v = (unsigned) p[i];
		p[i] = (jint) ((v & 0xff000000u) | (unsigned) cv::saturate_cast<uchar>(b[(v >> 16) & 255]) << 16
				| (unsigned) cv::saturate_cast<uchar>(b[256 + ((v >> 8) & 255)]) << 8
				| cv::saturate_cast<uchar>(b[512 + (v & 255)]));
	}
	env->ReleaseIntArrayElements(bins, b, JNI_ABORT);
	env->ReleaseIntArrayElements(pixels, p, 0);
	env->CallVoidMethod(bitmap, set, pixels, 0, width, 0, 0, width, height);
}

// Gradient map on a BGR Mat: each pixel's luminance L picks (bins[L], bins[256 + L], bins[512 + L])
// as its red, green and blue.
JNI(edit_ImageFilterMap, nativeApplyFilter)(JNIEnv *env, jobject, jlong img, jintArray rgbIndices) {
	guard(env, [&] {
		cv::Mat &m = M(img);
		cv::Mat gray;
		cv::cvtColor(m, gray, cv::COLOR_BGR2GRAY);
		jint *b = env->GetIntArrayElements(rgbIndices, nullptr);
		const cv::Mat t = binTables(b, true);
		env->ReleaseIntArrayElements(rgbIndices, b, JNI_ABORT);
		for (int y = 0; y < m.rows; y++) {
			uchar *p = m.ptr<uchar>(y);
			const uchar *g = gray.ptr<uchar>(y);
			for (int x = 0; x < m.cols; x++, p += m.channels())
				for (int c = 0; c < 3; c++) p[c] = t.at<uchar>(c, g[x]);
		}
	});
}
