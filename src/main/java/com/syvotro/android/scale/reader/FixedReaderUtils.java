/*
 * Debounces a stream of text readings. Callbacks receive a parsed number and unit only after the
 * same string has repeated, and only once until the reading changes.
 */
package com.syvotro.android.scale.reader;

import android.text.TextUtils;

import com.syvotro.android.scale.callback.ScaleCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FixedReaderUtils {
	private String lastRead;
	private int sameReadCount;

	private static final int MIN_SAME_READ_COUNT = 5;

	private List<ScaleCallback> scaleCallbacks = new ArrayList<>();

	private Double readNum;
	private UnitType unitType;

	public void addCallback(ScaleCallback scaleCallback) {
		if(scaleCallback == null) {
			return;
		}
		if (scaleCallbacks.contains(scaleCallback)) {
			return;
		}
		scaleCallbacks.add(scaleCallback);
		// Restarting the count lets a newly added callback receive the current value once it has
		// repeated again.
		sameReadCount = 0;
	}

	public void removeCallback(ScaleCallback scaleCallback) {
		scaleCallbacks.remove(scaleCallback);
	}

	public void onRead(String read) {
		if(read == null || read.length() == 0) {
			return;
		}

		// A changed reading resets the count before the stop check below, so the next stable value
		// can fire.
		if (!TextUtils.isEmpty(lastRead) && !lastRead.contentEquals(read)) {
			sameReadCount = 0;
		}

		if (sameReadCount > MIN_SAME_READ_COUNT) {
			return;
		}

		if (lastRead == null) {
			lastRead = read;
			return;
		}

		if(lastRead.contentEquals(read)) {
			// Trace: the first read only sets lastRead, and matching reads two to six raise the
			// count from 0 to 5. The seventh read notifies and raises the count to 6, after which
			// the check above drops further repeats.
			if(sameReadCount >= MIN_SAME_READ_COUNT) {
				for (ScaleCallback scaleCallback : scaleCallbacks) {
					if (scaleCallback != null) {
						fixed(read);
						scaleCallback.onRead(readNum, unitType);
					}
				}
			}
			sameReadCount++;
		} else {
			sameReadCount = 0;
			lastRead = read;
		}
	}

	private String fixed(String read) {
		String finalRead = "";
		KgReader kgReader = new KgReader();
		GReader gReader = new GReader();

		Pattern kg = Pattern.compile(kgReader.getPattern());
		Pattern g = Pattern.compile(gReader.getPattern());
		Matcher matcherKg = kg.matcher(read);
		Matcher matcherG = g.matcher(read);

		if (matcherKg.matches()) {
			readNum = Double.parseDouble(read.replaceAll(kgReader.getPattern(), "$1"));
			unitType = UnitType.KG;
		}

		// This check runs after the kilogram one, so a string matching both ends up as grams; if
		// neither matches, readNum and unitType keep their earlier values.
		if (matcherG.matches()) {
			readNum = Double.parseDouble(read.replaceAll(gReader.getPattern(), "$1"));
			unitType = UnitType.G;
		}

		return finalRead;
	}
}
