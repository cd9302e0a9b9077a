// Shared pieces of libEditFilters: every jlong the Java filters pass is a cv::Mat* taken from
// Mat.getNativeObjAddr(), and each routine writes its result back into a Mat the caller reads.
#pragma once

#include <jni.h>
#include <opencv2/opencv.hpp>
#include <functional>

#define JNI(cls, method) extern "C" JNIEXPORT void JNICALL Java_com_welvivia_filters_##cls##_##method

inline cv::Mat &M(jlong addr) { return *reinterpret_cast<cv::Mat *>(addr); }

// Runs body; an OpenCV or C++ error becomes a Java RuntimeException instead of ending the VM.
inline void guard(JNIEnv *env, const std::function<void()> &body) {
	try {
		body();
	} catch (const std::exception &e) {
		env->ThrowNew(env->FindClass("java/lang/RuntimeException"), e.what());
	}
}

// m itself when it already has size s, else a resized copy (textures, masks, LUT strips).
inline cv::Mat fit(const cv::Mat &m, cv::Size s) {
	if (m.size() == s) return m;
	cv::Mat r;
	cv::resize(m, r, s, 0, 0, cv::INTER_LINEAR);
	return r;
}

// Maps colour channel c of img through row c of tables (3 x 256, CV_8U); a 4th channel is kept.
inline void channelTables(cv::Mat &img, const cv::Mat &tables) {
	cv::Mat lut(1, 256, CV_8UC(img.channels()));
	for (int i = 0; i < 256; i++)
		for (int c = 0; c < img.channels(); c++)
			lut.ptr<uchar>()[i * img.channels() + c] = c < 3 ? tables.at<uchar>(c, i) : (uchar) i;
	cv::LUT(img, lut, img);
}
