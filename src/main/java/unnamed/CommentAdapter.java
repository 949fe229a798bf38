package unnamed;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.user.UserCmt;

import java.util.ArrayList;

/**
 * 成员首页的评论摘要适配器：每行“昵称: 内容”，最后一行是“查看全部”（只有昵称的假评论）。
 */
public final class CommentAdapter extends BaseAdapter {

    Context context;

    private final LayoutInflater inflater;

    /** 评论列表（最后一条为“查看全部”）*/
    public ArrayList<UserCmt> userCmtList;

    private final int nickColor;

    public CommentAdapter(Context context, ArrayList<UserCmt> userCmtList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.userCmtList = userCmtList;
        this.nickColor = context.getResources().getColor(R.color.text_blue);
    }

    @Override
    public int getCount() {
        return userCmtList == null ? 0 : userCmtList.size();
    }

    @Override
    public Object getItem(int position) {
        return userCmtList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_member_home_comment, parent, false);
        }
        text = (TextView) convertView.findViewById(R.id.txt_member_home_comment);

        UserCmt cmt = userCmtList.get(position);
        String nick = cmt.nickName == null ? "" : cmt.nickName;
        if (position == userCmtList.size() - 1) {
            // 最后一行：查看全部
            text.setGravity(Gravity.CENTER);
            text.setTextColor(nickColor);
            text.setText(nick);
        } else {
            text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            text.setTextColor(context.getResources().getColor(R.color.black_dark));
            SpannableString line = new SpannableString(nick + ": " + (cmt.content == null ? "" : cmt.content));
            line.setSpan(new ForegroundColorSpan(nickColor), 0, nick.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setText(line);
        }
        return convertView;
    }
}
