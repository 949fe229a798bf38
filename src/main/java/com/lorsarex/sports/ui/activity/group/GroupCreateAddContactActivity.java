/*
 * Shows the phone's contacts in an alphabetically indexed list, split into contacts whose numbers
 * match the synced registered list and all other mobile contacts. The split comes from
 * loadContacts, and the fromManager flag chooses which of the two lists is shown. onCreate
 * registers contactHandler with MessageCenter under key 21, starts a ContactLoader with that
 * handler, binds the views and then sends message 0 to the handler. The static methods take the
 * activity as an argument and let outside code read or change its private state, such as filling
 * the lists, switching the shown list and rebuilding the adapter. onDestroy unregisters the
 * handler under the same key.
 */
package com.lorsarex.sports.ui.activity.group;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AlphabetIndexer;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.group.Contact;
import com.lorsarex.sports.widget.title.CustomTitleView;

import java.util.ArrayList;

import unnamed.GroupMemberSelectActivity;
import unnamed.AddContactHandler;
import unnamed.AddContactBackListener;
import unnamed.AlphabetSidebarTouchListener;
import unnamed.ContactLoader;
import unnamed.IndexableAdapterWrapper;
import unnamed.GroupInviteHost;
import unnamed.InputValidator;
import unnamed.MessageCenter;
import unnamed.GroupSyncManager;

public class GroupCreateAddContactActivity extends GroupMemberSelectActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{
    private ListView listView;
    private GroupInviteHost adapter;
    private LinearLayout titleLayout;
    private TextView titleText;
    private RelativeLayout sectionToastLayout;
    private Button alphabetButton;
    private TextView sectionToastText;
    private AlphabetIndexer indexer;
    /**
     * Starts true, so the registered contacts are the list shown first; refreshContactList shows
     * registeredContacts when this is true and unregisteredContacts otherwise.
     */
    private boolean fromManager = true;
    /**
     * Holds mobile contacts that are not in the synced list, or every loaded contact when no
     * synced list exists.
     */
    private ArrayList<Contact> unregisteredContacts = new ArrayList<Contact>();
    private ArrayList<Contact> registeredContacts = new ArrayList<Contact>();
    private int lastIndex = -1;
    private boolean searchSuccess;
    /**
     * Section alphabet for the AlphabetIndexer: '#' followed by A to Z, 27 sections, with section
     * 0 being '#'.
     */
    private String indexLetters = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /**
     * The same handler goes to the ContactLoader and to the adapter, and it is registered with
     * MessageCenter, so all three report to it.
     */
    private Handler contactHandler = new AddContactHandler(this);

    public static void refreshContactList(GroupCreateAddContactActivity container)
    {
        // Picks the list that fromManager selects; the other list stays in memory untouched, so
        // switching back needs no reload.
        ArrayList<Contact> shownContacts = container.fromManager ? container.registeredContacts : container.unregisteredContacts;
        // With nothing to show, the list is hidden and the empty layout shows the no-friend tip;
        // the adapter and indexer are left as they were.
        if (shownContacts == null || shownContacts.size() <= 0)
        {
            container.listView.setVisibility(View.GONE);
            container.findViewById(R.id.layout_empty_data).setVisibility(View.VISIBLE);
            ((TextView)container.findViewById(R.id.txt_data_empty)).setText(R.string.group_add_no_friend_tips);
            return;
        }
        container.listView.setVisibility(View.VISIBLE);
        container.findViewById(R.id.layout_empty_data).setVisibility(View.GONE);
        boolean jumpToTop = false;
        // The adapter is built only on the first non-empty refresh. AlphabetIndexer's constructor
        // takes a Cursor, so the wrapper presents the adapter as one, with column 0 read for the
        // section letters. The same indexer is handed to the adapter, so sections and rows come
        // from one source.
        if (container.adapter == null)
        {
            container.adapter = new GroupInviteHost(container, container.handler, container.contactHandler);
            container.adapter.members = shownContacts;
            IndexableAdapterWrapper adapterWrapper = new IndexableAdapterWrapper(container.adapter);
            container.indexer = new AlphabetIndexer(adapterWrapper, 0, container.indexLetters);
            container.adapter.indexer = container.indexer;
            container.adapter.fromManager = container.fromManager;
            container.listView.setOnItemClickListener(container);
            container.listView.setAdapter(container.adapter);
            // The sidebar touch listener is attached only here, once, together with the adapter.
            container.alphabetButton.setOnTouchListener(new AlphabetSidebarTouchListener(container));
        }
        else
        {
            // A change of fromManager since the last refresh means the other list is now shown. A
            // refresh of the same list keeps the scroll position.
            if (container.adapter.fromManager != container.fromManager)
            {
                jumpToTop = true;
            }
            container.adapter.members = shownContacts;
            container.adapter.fromManager = container.fromManager;
            container.adapter.notifyDataSetChanged();
        }
        if (jumpToTop)
        {
            // the shown list changed, jump to its top.
            container.listView.setSelection(0);
        }
    }

    /**
     * Sorts the loaded contacts into registeredContacts and unregisteredContacts. A null argument
     * returns at once and leaves both lists unchanged.
     */
    public static void loadContacts(GroupCreateAddContactActivity container, ArrayList<Contact> contacts)
    {
        if (contacts == null)
        {
            return;
        }
        GroupSyncManager.getInstance();
        // detect if the contact is a user of the app, by comparing the phone number with the synced one.
        ArrayList<Contact> registeredContacts = GroupSyncManager.getRegisteredContacts();
        if (registeredContacts == null)
        {
            // no synced list, then display unregisteredContacts only.
            container.unregisteredContacts = new ArrayList<Contact>(contacts);
            // Emptying registeredContacts means a view with fromManager true shows the empty-data
            // state.
            container.registeredContacts.clear();
        }
        else
        {
            // Only contacts whose number passes isMobileNumber are kept, and the rest go into
            // neither list. Membership uses Contact's equals, and the results are appended to
            // whatever the two lists already hold.
            for (Contact contact : contacts)
            {
                if (InputValidator.isMobileNumber(contact.number))
                {
                    if (registeredContacts.contains(contact))
                    {
                        container.registeredContacts.add(contact);
                    }
                    else
                    {
                        container.unregisteredContacts.add(contact);
                    }
                }
            }
            // set remote sports info to local registered contact
            for (Contact localContact : container.registeredContacts)
            {
                // Matches on exact number strings, and the first match copies userID, nickname and
                // avatar URL into the local contact. Each registered contact is checked against
                // the whole synced list, so 3 local contacts against 100 synced ones cost up to
                // 300 comparisons.
                for (Contact regContact : registeredContacts)
                {
                    if (localContact.number.equals(regContact.number))
                    {
                        localContact.userID = regContact.userID;
                        localContact.userNickName = regContact.userNickName;
                        localContact.headerPicUrl = regContact.headerPicUrl;
                        break;
                    }
                }
            }
        }
    }

    /** Result of the last number search (message 3 of the handler). */
    public static boolean setSearchSuccess(GroupCreateAddContactActivity container, boolean searchSuccess)
    {
        // Returns the stored value so a caller can use the assignment inside an expression.
        container.searchSuccess = searchSuccess;
        return searchSuccess;
    }

    /**
     * Only stores the flag; the view changes on the next refreshContactList, which then also
     * scrolls to the top because the adapter's flag differs.
     */
    public static boolean setFromManager(GroupCreateAddContactActivity container, boolean fromManager)
    {
        container.fromManager = fromManager;
        return fromManager;
    }

    public static ArrayList getUnregisteredContacts(GroupCreateAddContactActivity container)
    {
        return container.unregisteredContacts;
    }

    public static Button getAlphabetButton(GroupCreateAddContactActivity container)
    {
        return container.alphabetButton;
    }

    public static String getIndexLetters(GroupCreateAddContactActivity container)
    {
        return container.indexLetters;
    }

    public static AlphabetIndexer getIndexer(GroupCreateAddContactActivity container)
    {
        return container.indexer;
    }

    public static RelativeLayout getSectionToastLayout(GroupCreateAddContactActivity container)
    {
        return container.sectionToastLayout;
    }

    public static TextView getSectionToastText(GroupCreateAddContactActivity container)
    {
        return container.sectionToastText;
    }

    public static ListView getListView(GroupCreateAddContactActivity container)
    {
        return container.listView;
    }

    /**
     * listView and alphabetButton are assigned before message 0 is sent, because
     * refreshContactList dereferences both of them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_group_add_contact);
        MessageCenter.register(21, contactHandler);
        super.initView();
        titleView = (CustomTitleView)findViewById(R.id.layout_common_title);
        titleView.setTitleText(R.string.group_add_contact_name);
        // 设置左边返回
        titleView.setLeftImageButtonRes(R.drawable.btn_general_back_selector);
        titleView.setLeftImgButtonClickListener(new AddContactBackListener(this));

        // The loader is not kept in a field; it reports through contactHandler.
        new ContactLoader(this, contactHandler);

        titleLayout = (LinearLayout)findViewById(R.id.title_layout);
        sectionToastLayout = (RelativeLayout)findViewById(R.id.section_toast_layout);
        titleText = (TextView)findViewById(R.id.title);
        sectionToastText = (TextView)findViewById(R.id.section_toast_text);
        alphabetButton = (Button)findViewById(R.id.alphabetButton);
        listView = (ListView)findViewById(R.id.list_search_user);
        contactHandler.sendEmptyMessage(0);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Uses key 21, the same key registered in onCreate, so the handler stops getting
        // MessageCenter messages once the screen is gone.
        MessageCenter.unregister(21, contactHandler);
    }

    @Override
    public void onClick(View v)
    {
        v.getId();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {

    }

}
