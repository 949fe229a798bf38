/*
 * Lists groups by name, each with a checkbox for choosing groups. getView reuses rows through
 * GroupSimpleViewHolder and sets each checkbox from GroupSimpleListActivity.selectedGroups by
 * group id. It also attaches new row and checkbox listeners for the group now shown, and those
 * listeners report changes as messages 2 and 3 through the handler passed in.
 */
package unnamed;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.group.Group;
import com.lorsarex.sports.ui.activity.group.dynamics.GroupSimpleListActivity;

import java.util.ArrayList;

/**
 * 小组选择适配器
 * 
 * 
 */
public final class GroupSimpleListAdapter extends BaseAdapter {
	private final LayoutInflater inflater;

	/**
	 * 自定义Handler
	 */
	Handler handler;

	/**
	 * Filled by callers; after changing it, call notifyDataSetChanged so getCount and getView
	 * agree.
	 */
	public ArrayList<Group> groups = new ArrayList<Group>();

	public GroupSimpleListAdapter(SportsBaseActivity activity, Handler handler) {
		this.handler = handler;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public final int getCount() {
		return groups.size();
	}

	@Override
	public final Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		GroupSimpleViewHolder holder = null;
		if (convertView == null) {
			holder = new GroupSimpleViewHolder();
			convertView = inflater.inflate(R.layout.layout_group_simple_list_item, parent, false);
			holder.layout = convertView.findViewById(R.id.layout_group_list_item);
			holder.nameText = (TextView) convertView.findViewById(R.id.txt_name);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_group_selected);
			convertView.setTag(holder);
		} else {
			holder = (GroupSimpleViewHolder) convertView.getTag();
		}
		final Group group = groups.get(position);
		holder.nameText.setText(group.groupName);
		// Listeners are replaced on every bind, because a recycled row may have shown another
		// group; the new ones capture this position's group.
		holder.layout.setOnClickListener(new GroupSimpleItemClickListener(this, group, holder));
		// setChecked does not call the OnClickListener, so setting the state while binding sends
		// no message.
		if (GroupSimpleListActivity.selectedGroups.containsKey(group.groupID)) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}

		holder.checkBox.setOnClickListener(new GroupSimpleCheckClickListener(this, holder, group));
		return convertView;
	}

}
