/*
 * Holds the callback interface that ActionSheet uses to report a tapped row.
 */
package com.evravex.yb.widget;

/**
 * Callback types.
 */
public class Method {

	/** a callback with one argument */
	public interface Action1<T> {
		void invoke(T arg);
	}
}
