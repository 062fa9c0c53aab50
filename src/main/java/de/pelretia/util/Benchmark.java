package de.pelretia.util;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Adds up the time of named steps and logs their averages.
 */
public class Benchmark {

	private final String name;
	private final LinkedHashMap<String, Long> steps = new LinkedHashMap<String, Long>();
	private long mark;
	private int calls;

	public Benchmark(String name) {
		this.name = name;
	}

	public void start() {
		mark = System.nanoTime();
	}

	/** Adds the time since the last mark to step and marks again. */
	public void benchmark(String step) {
		long now = System.nanoTime();
		Long sum = steps.get(step);
		steps.put(step, (sum == null ? 0 : sum) + now - mark);
		mark = now;
	}

	/** Logs the steps' average times every that many calls, then starts them over. */
	public void print(int every) {
		if (++calls < every) return;
		StringBuilder sb = new StringBuilder(name);
		for (Map.Entry<String, Long> step : steps.entrySet()) {
			sb.append(' ').append(step.getKey()).append(": ").append(step.getValue() / calls / 1000).append("us");
		}
		Log.d("Benchmark", sb.toString());
		steps.clear();
		calls = 0;
	}
}
