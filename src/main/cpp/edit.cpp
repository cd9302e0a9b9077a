// The edit filters of com.welvivia.filters.edit that work on one image in place.
#include "common.h"

#include <algorithm>
#include <cmath>

namespace {

// Average of n copies of img, copy i warped by the affine matrix at(t), t = i/(n-1) in 0..1.
// weight (CV_32F, 0..1) mixes the average back with the original where it is below 1.
void streakBlur(cv::Mat &img, int n, const std::function<cv::Mat(double)> &at, const cv::Mat &weight = cv::Mat()) {
	n = std::max(n, 1);
	cv::Mat acc = cv::Mat::zeros(img.size(), CV_32FC(img.channels())), warped, f;
	for (int i = 0; i < n; i++) {
		cv::warpAffine(img, warped, at(n == 1 ? 0.0 : i / (n - 1.0)), img.size(), cv::INTER_LINEAR, cv::BORDER_REPLICATE);
		warped.convertTo(f, CV_32F);
		acc += f;
	}
	acc /= n;
	if (!weight.empty()) { // acc = original + (average - original) * weight
		cv::Mat orig, w;
		img.convertTo(orig, CV_32F);
		cv::merge(std::vector<cv::Mat>(img.channels(), weight), w);
		acc = orig + (acc - orig).mul(w);
	}
	acc.convertTo(img, img.type());
}

cv::Point2f centre(const cv::Mat &m) { return cv::Point2f((m.cols - 1) / 2.0f, (m.rows - 1) / 2.0f); }

// Shift along angle (degrees, counter-clockwise from the x axis) from -length/2 to +length/2.
std::function<cv::Mat(double)> line(double length, double angle) {
	const double r = angle * CV_PI / 180;
	return [=](double t) -> cv::Mat {
		const double d = (t - 0.5) * length;
		return cv::Mat_<double>({2, 3}, {1, 0, d * std::cos(r), 0, 1, -d * std::sin(r)});
	};
}

// Rotation about c from 0 to maxAngle degrees; a negative direction turns the other way.
std::function<cv::Mat(double)> spin(cv::Point2f c, double maxAngle, int direction) {
	return [=](double t) { return cv::getRotationMatrix2D(c, (direction < 0 ? -1 : 1) * maxAngle * t, 1.0); };
}

// Weight 0 within radius res of c, rising to 1 at 2 * res (at 1 pixel when res is 0).
cv::Mat radiusWeight(cv::Size s, cv::Point2f c, int res) {
	cv::Mat w(s, CV_32F);
	for (int y = 0; y < s.height; y++)
		for (int x = 0; x < s.width; x++)
			w.at<float>(y, x) = (float) std::min(1.0, std::max(0.0, (std::hypot(x - (double) c.x, y - (double) c.y) - res) / std::max(res, 1)));
	return w;
}

// Colour LUT image (loaded BGR): a 1-row image is a per-channel table, anything else an N^3
// cube cut into N x N tiles laid left to right, top to bottom (512 x 512 for N = 64, or a
// N^2 x N strip): tile index = blue, x within a tile = red, y = green; looked up trilinearly.
void lut(cv::Mat &img, const cv::Mat &lutBgr, bool imgBgr) {
	cv::Mat l;
	const bool strip = lutBgr.rows == 1;
	cv::cvtColor(strip ? fit(lutBgr, cv::Size(256, 1)) : lutBgr, l, cv::COLOR_BGR2RGB);
	const int ch = img.channels(), ri = imgBgr ? 2 : 0, bi = 2 - ri;
	const int n = strip ? 256 : (int) std::lround(std::cbrt((double) l.cols * l.rows)), tiles = std::max(1, l.cols / n);
	auto cell = [&](int r, int g, int b) {
		return l.at<cv::Vec3b>((b / tiles) * n + g, (b % tiles) * n + r);
	};
	cv::parallel_for_(cv::Range(0, img.rows), [&](const cv::Range &rows) {
		for (int y = rows.start; y < rows.end; y++) {
			uchar *p = img.ptr<uchar>(y);
			for (int x = 0; x < img.cols; x++, p += ch) {
				if (strip) {
					p[ri] = l.at<cv::Vec3b>(0, p[ri])[0];
					p[1] = l.at<cv::Vec3b>(0, p[1])[1];
					p[bi] = l.at<cv::Vec3b>(0, p[bi])[2];
					continue;
				}
				const double f[3] = {p[ri] * (n - 1) / 255.0, p[1] * (n - 1) / 255.0, p[bi] * (n - 1) / 255.0};
				int i0[3], i1[3];
				double d[3];
				for (int k = 0; k < 3; k++) {
					i0[k] = (int) f[k];
					i1[k] = std::min(i0[k] + 1, n - 1);
					d[k] = f[k] - i0[k];
				}
				double out[3] = {0, 0, 0};
				for (int corner = 0; corner < 8; corner++) {
					const int r = corner & 1 ? i1[0] : i0[0], g = corner & 2 ? i1[1] : i0[1], b = corner & 4 ? i1[2] : i0[2];
					const double w = (corner & 1 ? d[0] : 1 - d[0]) * (corner & 2 ? d[1] : 1 - d[1]) * (corner & 4 ? d[2] : 1 - d[2]);
					const cv::Vec3b v = cell(r, g, b);
					for (int k = 0; k < 3; k++) out[k] += w * v[k];
				}
				p[ri] = cv::saturate_cast<uchar>(out[0]);
				p[1] = cv::saturate_cast<uchar>(out[1]);
				p[bi] = cv::saturate_cast<uchar>(out[2]);
			}
		}
	});
}

// CLAHE on a gray image, or on the lightness of a colour one.
void clahe(cv::Mat &img, double clipLimit, int tileSize, int toLab, int fromLab) {
	auto c = cv::createCLAHE(clipLimit, cv::Size(std::max(tileSize, 1), std::max(tileSize, 1)));
	if (img.channels() == 1) {
		c->apply(img, img);
		return;
	}
	cv::Mat lab;
	cv::cvtColor(img, lab, toLab);
	std::vector<cv::Mat> parts;
	cv::split(lab, parts);
	c->apply(parts[0], parts[0]);
	cv::merge(parts, lab);
	cv::cvtColor(lab, img, fromLab);
}

} // namespace

// Gray world: each channel is scaled so that its mean becomes the mean of the three (BGR Mat).
JNI(edit_ImageFilterAWB, nativeApplyFilter)(JNIEnv *env, jobject, jlong img) {
	guard(env, [&] {
		const cv::Scalar m = cv::mean(M(img));
		const double grey = (m[0] + m[1] + m[2]) / 3;
		cv::Scalar gain(1, 1, 1, 1);
		for (int c = 0; c < 3; c++) gain[c] = m[c] > 0 ? grey / m[c] : 1;
		cv::multiply(M(img), gain, M(img));
	});
}

// ImageFilterBlurTypes (RGB Mat): along a line, along circles about the centre, along zoom rays.
JNI(edit_ImageFilterBlurTypes, linearBlurLive)(JNIEnv *env, jobject, jlong img, jint repetitions, jfloat distance, jdouble angle) {
	guard(env, [&] { streakBlur(M(img), repetitions, line(distance, angle)); });
}

JNI(edit_ImageFilterBlurTypes, radialBlurLive)(JNIEnv *env, jobject, jlong img, jint length, jdouble maxAngle, jint direction) {
	guard(env, [&] { streakBlur(M(img), length, spin(centre(M(img)), maxAngle, direction)); });
}

// Scales about the centre from 1 to minScale (zoom in), or to 1 / minScale for a negative direction.
JNI(edit_ImageFilterBlurTypes, zoomBlurLive)(JNIEnv *env, jobject, jlong img, jint length, jdouble minScale, jint direction) {
	guard(env, [&] {
		const double end = direction < 0 ? 1 / std::max(minScale, 0.01) : minScale;
		const cv::Point2f c = centre(M(img));
		streakBlur(M(img), length, [=](double t) { return cv::getRotationMatrix2D(c, 0, 1 + (end - 1) * t); });
	});
}

// Non-"rgb" mixing: a monochrome mix, gray = (red * R + green * G + blue * B) / (red + green + blue).
JNI(edit_ImageFilterChannelMixer, nativeApplyFilter)(JNIEnv *env, jobject, jlong img, jint red, jint green, jint blue) {
	guard(env, [&] {
		const double sum = red + green + blue;
		const float wr = sum ? red / sum : 1 / 3.0, wg = sum ? green / sum : 1 / 3.0, wb = sum ? blue / sum : 1 / 3.0;
		cv::transform(M(img), M(img), cv::Matx33f(wb, wg, wr, wb, wg, wr, wb, wg, wr));
	});
}

// Still: BGR Mat, CLAHE on the L of Lab.
JNI(edit_ImageFilterClahe, nativeApplyFilter)(JNIEnv *env, jobject, jlong img, jfloat clipLimit, jint tileSize) {
	guard(env, [&] { clahe(M(img), clipLimit, tileSize, cv::COLOR_BGR2Lab, cv::COLOR_Lab2BGR); });
}

// Live: gray (channels 1) or RGB from the NV21 frame.
JNI(edit_ImageFilterClahe, nativeApplyFilterLive)(JNIEnv *env, jobject, jlong img, jint clipLimit, jint tileSize, jint) {
	guard(env, [&] { clahe(M(img), clipLimit, tileSize, cv::COLOR_RGB2Lab, cv::COLOR_Lab2RGB); });
}

// image - GaussianBlur(image, diameter) + 128 (mid grey where there is no detail).
JNI(edit_ImageFilterHighPass, nativeApplyFilter)(JNIEnv *env, jobject, jlong img, jint diameter) {
	guard(env, [&] {
		cv::Mat blur;
		cv::GaussianBlur(M(img), blur, cv::Size(std::max(diameter, 1) | 1, std::max(diameter, 1) | 1), 0);
		cv::addWeighted(M(img), 1, blur, -1, 128, M(img));
	});
}

// Blur of `amount` pixels (at most maxAllowedLength when that is set) at `angle` degrees, in
// `divisions` samples.
JNI(edit_ImageFilterLinearBlur, nativeApplyFilter)(JNIEnv *env, jobject, jlong img, jint amount, jint divisions, jint angle, jdouble maxAllowedLength) {
	guard(env, [&] {
		const double length = maxAllowedLength > 0 ? std::min<double>(amount, maxAllowedLength) : amount;
		streakBlur(M(img), divisions, line(length, angle));
	});
}

// Still: BGR image; live: the RGB(A) camera frame. The LUT Mat is a BGR image from imread.
JNI(edit_ImageFilterLut, nativeApplyFilter)(JNIEnv *env, jobject, jlong img, jlong lutImg) {
	guard(env, [&] { lut(M(img), M(lutImg), true); });
}

JNI(edit_ImageFilterLut, nativeApplyFilterLive)(JNIEnv *env, jobject, jlong img, jlong lutImg) {
	guard(env, [&] { lut(M(img), M(lutImg), false); });
}

// Per channel: the level below which `lower` of the pixels lie goes to 0, the one below which
// `higher` lie goes to 255 (fractions 0..1), linear between.
JNI(edit_ImageFilterPercentageLevelAdjust, nativeApplyFilter)(JNIEnv *env, jobject, jlong img, jfloat lower, jfloat higher) {
	guard(env, [&] {
		cv::Mat &m = M(img), tables(3, 256, CV_8U);
		const double total = (double) m.total();
		for (int c = 0; c < 3; c++) {
			int hist[256] = {0};
			for (int y = 0; y < m.rows; y++)
				for (int x = 0; x < m.cols; x++) hist[m.ptr<uchar>(y)[x * m.channels() + c]]++;
			int lo = -1, hi = -1;
			double cum = 0;
			for (int i = 0; i < 256; i++) {
				cum += hist[i];
				if (lo < 0 && cum > lower * total) lo = i;
				if (hi < 0 && cum >= higher * total) hi = i;
			}
			for (int i = 0; i < 256; i++)
				tables.at<uchar>(c, i) = hi > lo ? cv::saturate_cast<uchar>((i - lo) * 255.0 / (hi - lo)) : (uchar) i;
		}
		channelTables(m, tables);
	});
}

// Spin blur of up to `amount` degrees about (cX, cY) in `divisions` samples; the disc of radius
// `res` round the centre stays sharp, the blur reaching full strength at 2 * res.
JNI(edit_ImageFilterRadialBlur, nativeApplyFilter)(JNIEnv *env, jobject, jlong img, jint cX, jint cY, jint res, jint amount, jint divisions, jint direction) {
	guard(env, [&] {
		const cv::Point2f c((float) cX, (float) cY);
		streakBlur(M(img), divisions, spin(c, amount, direction), radiusWeight(M(img).size(), c, res));
	});
}

// Unsharp mask: 2 * image - GaussianBlur(image, amount), amount being the (odd) kernel size.
JNI(edit_ImageFilterSharpness, nativeApplyFilter)(JNIEnv *env, jobject, jlong img, jint amount) {
	guard(env, [&] {
		cv::Mat blur;
		cv::GaussianBlur(M(img), blur, cv::Size(std::max(amount, 1) | 1, std::max(amount, 1) | 1), 0);
		cv::addWeighted(M(img), 2, blur, -1, 0, M(img));
	});
}
