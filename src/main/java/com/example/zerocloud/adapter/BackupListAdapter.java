/*
 * Binds each FileEntry of a contact backup list to an item_backup row, showing its title, its
 * count through the backup_count string and its type name. getView reuses a recycled row when one
 * is offered and rebinds every field and the click handler, so a tap reaches
 * ContactActivity.showPopup with the entry now shown.
 */
package com.example.zerocloud.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.core.file.FileEntry;
import com.example.zerocloud.ui.ContactActivity;
import com.example.zerocloud.ui.TaskThread;

import java.util.List;

/**
 * Rows of contact backups: title, count and platform. A tap on a row opens the restore popup for
 * its backup.
 */
public class BackupListAdapter extends BaseAdapter {

	private final ContactActivity activity;
	private final List entries;

	/**
	 * The screen's task thread is not needed by the rows.
	 */
	public BackupListAdapter(ContactActivity activity, List entries, TaskThread taskThread) {
		this.activity = activity;
		this.entries = entries;
	}

	@Override
	public int getCount() {
		return entries.size();
	}

	@Override
	public Object getItem(int position) {
		return entries.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids do not stay with an entry when the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its old texts until they are set below.
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.item_backup, null);
		}
		// The raw list must hold only FileEntry objects; anything else fails here with a
		// ClassCastException.
		final FileEntry entry = (FileEntry) entries.get(position);
		((TextView) convertView.findViewById(R.id.backup_title)).setText(entry.title);
		((TextView) convertView.findViewById(R.id.backup_count)).setText(activity.getString(R.string.backup_count, entry.count));
		((TextView) convertView.findViewById(R.id.backup_platform)).setText(entry.typeName);
		// Replaced on every bind; a recycled row would otherwise open the popup for the entry it
		// showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				activity.showPopup(entry);
			}
		});
		return convertView;
	}
}
