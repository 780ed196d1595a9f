/*
 * Adapts the activity's entries list to rows of the item3 layout, reading the list on every call
 * so that count and items follow the activity's current contents. Folders get the folder icon;
 * files get a drawable named after their lower-cased extension when that extension appears in
 * iconExtensions.
 */
package com.example.zerocloud.ui;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.bean.PathNode;

@SuppressLint("DefaultLocale")
class FileListAdapter extends BaseAdapter {

	private final ChoicePathActivity activity;
	private ViewHolder holder;

	FileListAdapter(ChoicePathActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.entries.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.entries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows carry their ViewHolder as the tag, so inflation and findViewById run only
		// for new rows.
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.item3, null);
			holder = new ViewHolder(activity);
			holder.icon = (ImageView) convertView.findViewById(R.id.item3_iv);
			holder.nameView = (TextView) convertView.findViewById(R.id.item3_tv);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}

		PathNode node = activity.entries.get(position);
		if (!node.isFile()) {
			holder.icon.setImageResource(R.drawable.folder);
		}
		else {
			// 按扩展名查找同名的图标资源
			String fileName = node.getName();
			int lastDot = fileName.lastIndexOf(".");
			// Only names with a dot get an extension, e.g. "a.PNG" yields "png"; otherwise, or for
			// an unlisted extension, the icon is left empty.
			holder.icon.setImageDrawable(null);
			if (lastDot != -1) {
				String ext = fileName.substring(lastDot + 1).toLowerCase();
				// The loop does not stop at a match, and the resource is looked up by the
				// extension's own name, e.g. "png" looks up the drawable png.
				for (int i = 0; i < activity.iconExtensions.length; i++) {
					if (ext.equals(activity.iconExtensions[i])) {
						try {
							// Any exception from the lookup or from setting the image is logged,
							// and the icon stays empty.
							int resId = activity.getResources().getIdentifier(ext, "drawable", activity.getPackageName());
							holder.icon.setImageResource(resId);
						}
						catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		holder.nameView.setText(node.getName());
		return convertView;
	}
}
