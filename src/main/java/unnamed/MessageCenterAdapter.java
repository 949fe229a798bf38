/*
 * Backs a ListView of user messages. getView inflates or reuses a row, caches its child views in a
 * MsgViewHolder kept as the view tag, and fills the header, title and body by the handler type
 * that BaseMsgHandler derives from each message type. Along with the visible fields, getView
 * copies the id, type, sender, group and comment-owner data into the holder. A tap rebuilds a
 * minimal UserMsg from those holder fields and passes it to the matching MsgHandlerFactory
 * handler, while a long press opens a two-button dialog whose confirm button deletes the message
 * by id.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.group.GroupUser;
import com.lorsarex.sports.model.message.UserMsg;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight.DialogButtonNumber;
import com.lorsarex.sports.widget.roundedimage.CustomGroupHeaderView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageCenterAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Held by reference, not copied; getCount, getItem and getView read it on every call, so
     * changes to this list show up the next time the view asks.
     */
    public List<UserMsg>        msgList;
    private Context             context;
    /**
     * Log tag used here and by DeleteMsgClickListener.
     */
    public static final String  TAG = MessageCenterAdapter.class.getSimpleName();

    /**
     * Shared loader instance; person and group headers use separate display options below.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions personOptions = DisplayOptionsFactory.getPersonHeaderOptions();
    private DisplayImageOptions groupOptions = DisplayOptionsFactory.getGroupHeaderOptions();
    
    public MessageCenterAdapter(Context context, List<UserMsg> list) {
        this.msgList = list;
        this.context = context;

    }

    @Override
    public int getCount() {
        return this.msgList.size();
    }

    @Override
    public Object getItem(int pos) {
        return this.msgList.get(pos);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they change whenever items are inserted or removed above a
        // row.
        return position;
    }

    /**
     * Binds the message at position into a new or recycled row. A recycled holder keeps every
     * field from the message it last showed, so any field a branch below does not set carries its
     * earlier value.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Logger.debug(TAG, "come into getView");

        View view = convertView;

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null root, the root layout attributes from the XML are not applied to the
            // inflated row.
            view = inflater.inflate(R.layout.layout_msg_center_list_item, null, false);

            // The holder is built once per inflated row; later reuses get the cached views from
            // the tag instead of repeating findViewById.
            MsgViewHolder holder = new MsgViewHolder(this);
            holder.personHeader = (ImageView) view.findViewById(R.id.img_msg_center_persion_header);
            holder.groupHeader = (CustomGroupHeaderView) view.findViewById(R.id.img_msg_center_group_header);
            holder.receiverText = (TextView) view.findViewById(R.id.txt_msg_center_receiver);
            holder.contentText = (TextView) view.findViewById(R.id.txt_msg_center_content);
            holder.receiptTimeText = (TextView) view.findViewById(R.id.txt_msg_center_receipt_time);
            holder.redDot = (ImageView) view.findViewById(R.id.img_msg_center_red_dot);

            view.setTag(holder);
        }

        MsgViewHolder tag = (MsgViewHolder) view.getTag();
        UserMsg msg = this.msgList.get(position);

        // Handler types 2, 3 and 1 select the same three branches that onClick uses to pick a
        // handler; any other type skips straight to the read dot, id and time.
        int handlerType = BaseMsgHandler.getHandlerType(msg.msgType);
        if (2 == handlerType) {
           
            ArrayList<GroupUser> groupUserList = msg.groupMembers;
            
            //assign values to tag
            tag.groupId = msg.groupID;
            tag.msgType = msg.msgType;
            tag.group = msg.group;

            //assign values to view
            if (null != msg.group) {
               tag.receiverText.setText(msg.group.groupName);
            }

            // The composite header gets each member's non-empty head picture URL, skipping members
            // without one; for example, three members with one missing URL give a two-entry array.
            if (null != groupUserList && groupUserList.size() > 0) {
                List<String> picUrlList = new ArrayList<String>();
                for (GroupUser gu : groupUserList) {
                    if (null != gu.userEX && !TextUtils.isEmpty(gu.userEX.getHeadPicUrl())) {
                        picUrlList.add(gu.userEX.getHeadPicUrl());
                    }
                }
                String[] url = picUrlList.toArray(new String[0]);

                tag.groupHeader.displayHeaders(url, imageLoader, groupOptions);
                tag.groupHeader.setVisibility(View.VISIBLE);
                tag.personHeader.setVisibility(View.GONE);
                
            } else if (null != msg.group && !TextUtils.isEmpty(msg.group.groupPicUrl)) {
                
               // With no members, the single group picture goes into the person image view; if
               // there is neither, both header views keep the visibility the recycled row had.
               imageLoader.displayImage(msg.group.groupPicUrl, tag.personHeader, groupOptions);
                
                tag.personHeader.setVisibility(View.VISIBLE);
                tag.groupHeader.setVisibility(View.GONE);
            }

            if (412 == msg.msgType) {
                tag.contentText.setText(context.getString(R.string.msg_center_member_join_group));
                
            } else if (413 == msg.msgType) {
                // Type 413 formats the sender's nickname into the text, so senderUserLite must be
                // present for this type; other types in this branch leave the content text
                // unchanged.
                tag.contentText.setText(context.getString(R.string.msg_center_apply_join_group,msg.senderUserLite.nickName)); 
            }       
        } else if (3 == handlerType) {
            // Handler type 3 always shows the fixed logo and title, and starts with the locally
            // generated text as the content.
            tag.personHeader.setImageResource(R.drawable.ic_msg_ibody_logo);
            tag.personHeader.setVisibility(View.VISIBLE);
            tag.groupHeader.setVisibility(View.GONE);
            
            //assign values to tag
            tag.contentText.setText(msg.localGenerateMsg);
            tag.sender = msg.sender;
            tag.msgType = msg.msgType;

          //assign values to view
            tag.receiverText.setText("ibody");
            //assign text to content
            if (408 == msg.msgType
                    || 407 == msg.msgType 
                    || 403 == msg.msgType
                    || 409 == msg.msgType ) {
                // A missing group is passed as an empty name rather than null.
                String groupName = msg.group != null ? msg.group.groupName : "";
                tag.contentText.setText(BaseMsgHandler.getMsgText(msg.msgType, groupName));
                
            }else if (201 == msg.msgType) {
              // Type 201 replaces the content with the week range text built from the first and
              // second entries; when getWeekRange returns null, the locally generated text set
              // above stays.
              String[] week = DateUtils.getWeekRange(msg.weeklyReportTime);
              if(null != week){
                  tag.contentText.setText(BaseMsgHandler.getMsgText(msg.msgType, week[0], week[1])); 
              }
            }
        } else if (1 == handlerType) {
            
            //assign values to view
            if (null != msg.senderUserLite && null != msg.senderUserLite.userEX) {
               // Picture and title are set only when both the sender and its userEX exist;
               // otherwise the row keeps the title and picture it showed before.
               imageLoader.displayImage(msg.senderUserLite.userEX.getHeadPicUrl(), tag.personHeader, personOptions);
               tag.receiverText.setText(msg.senderUserLite.nickName);
            }

            tag.personHeader.setVisibility(View.VISIBLE);
            tag.groupHeader.setVisibility(View.GONE);

            //msg content
            if (402 == msg.msgType) {
                
                // Group and groupId go into the holder only when a group exists; senderUserLite is
                // dereferenced for the text, so it must be present for type 402.
                String groupName = "";
                
                if (null != msg.group) {
                    tag.group = msg.group;
                    tag.groupId = msg.groupID;
                    groupName = msg.group.groupName;
                }
                tag.contentText.setText(BaseMsgHandler.getMsgText(msg.msgType, msg.senderUserLite.nickName, groupName)); 
            } else if (103 == msg.msgType 
                || 411 == msg.msgType) {
                
                tag.contentText.setText(context.getString(R.string.msg_center_person_praise));  
            } else if (102 == msg.msgType 
                || 410 == msg.msgType) {
                
                //save sender to tag
                tag.sender = msg.sender;
                
                //comment owner id is the first 16 chars of the comment id
                tag.cmtOwnerId = (null != msg.userCmtID && msg.userCmtID.length() >= 16) ? msg.userCmtID.substring(0, 16) : null;
                
                // The group comment is shown when both its id and its object exist, otherwise the
                // user comment; with neither, the content text keeps its previous value.
                if (!TextUtils.isEmpty(msg.groupMsgCmtID) && null != msg.groupMsgCmt) {
                    tag.contentText.setText(msg.groupMsgCmt.comment);
                } else if (null != msg.userCmt) {
                    tag.contentText.setText(msg.userCmt.content);
                }
                
            } else { 
                // Like the branch above, this reads groupMsgCmt only when both its ID and object exist.
                if (!TextUtils.isEmpty(msg.groupMsgCmtID) && null != msg.groupMsgCmt) {
                    tag.contentText.setText(msg.groupMsgCmt.comment);
                } else if (null != msg.userCmt) {
                    tag.contentText.setText(msg.userCmt.content);
                }
            }
            
            // The type is stored after the content so that onClick can pick a handler for this
            // row.
            tag.msgType = msg.msgType;
        }

        // read? gone : visible
        if (0 == msg.isRead) {
            // Only an isRead of 0 shows the unread dot; any other value hides it.
            tag.redDot.setVisibility(View.VISIBLE);
        } else {
            tag.redDot.setVisibility(View.GONE);
        }

        // assign msg id to tag
        tag.msgId = msg.id;

        //receipt time modify
        Date date = DateUtils.parseTime(msg.createTime);
        // The parsed Date is dereferenced directly, so createTime must parse to a date.
        tag.receiptTimeText.setText(DateUtils.formatMsgTime(date.getTime()));

           //item listeners
       view.setOnClickListener(this);
       // The adapter itself handles both gestures and finds the row's data through the view tag,
       // so the holder must already be filled before these fire.
       view.setOnLongClickListener(this);
        return view;
    }

    @Override
    public boolean onLongClick(View v) {
        
        // A new two-button dialog is built on each long press; the holder is passed so the confirm
        // handler can read this row's message id.
        MsgViewHolder tag = (MsgViewHolder) v.getTag();
         //------------------------ add delete function-----------------------//
         CustomAlertDialogLight customDialog = new CustomAlertDialogLight(this.context,
                 DialogButtonNumber.TWO);
         customDialog.setMessage(R.string.delete_prompt_text);
         customDialog.setPositiveButton(R.string.confirm, new DeleteMsgClickListener(this, tag, customDialog));
         customDialog.setNegativeButton(R.string.cancel, new CancelClickListener(this, customDialog));
         customDialog.show();

        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }

    @Override
    public void onClick(View v) {
        
        // Only the holder fields copied by getView reach the handler; the rebuilt message has no
        // content, read state or time.
        MsgViewHolder tag = (MsgViewHolder) v.getTag();
        
        UserMsg msg = new UserMsg();
        msg.groupID = tag.groupId;
        msg.sender = tag.sender;
        msg.msgType = tag.msgType;
        msg.group = tag.group;
        msg.id = tag.msgId;
        msg.cmtOwnerID = tag.cmtOwnerId;
        
       // Handler types 2, 3 and 1 each map to their own handler; any other type does nothing on a
       // tap.
       if (2 == BaseMsgHandler.getHandlerType(msg.msgType)) {
            MsgHandlerFactory.getMsgHandler(2).onMsgClicked(this.context, msg);
        } else if (3 == BaseMsgHandler.getHandlerType(msg.msgType)) {
            MsgHandlerFactory.getMsgHandler(3).onMsgClicked(this.context, msg);
        } else if (1 == BaseMsgHandler.getHandlerType(msg.msgType)) {
            MsgHandlerFactory.getMsgHandler(1).onMsgClicked(this.context, msg);
        }    
    }
}
