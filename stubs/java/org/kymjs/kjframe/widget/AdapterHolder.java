// Stands in for the KJFrame library; written from the app's callers.
package org.kymjs.kjframe.widget;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.kymjs.kjframe.KJBitmap;

/**
 * Finds and keeps the views of one list row by id.
 */
public class AdapterHolder {
	private final SparseArray<View> views = new SparseArray<View>();
	final View convertView;

	AdapterHolder(View convertView) {
		this.convertView = convertView;
		convertView.setTag(this);
	}

	public View getView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		return view;
	}

	public AdapterHolder setText(int viewId, String text) {
		((TextView) getView(viewId)).setText(text);
		return this;
	}

	public AdapterHolder setImageResource(int viewId, int drawableRes) {
		((ImageView) getView(viewId)).setImageResource(drawableRes);
		return this;
	}

	public AdapterHolder setImageByUrl(KJBitmap bitmap, int viewId, String url) {
		bitmap.display(getView(viewId), url);
		return this;
	}
}
