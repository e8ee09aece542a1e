/*
 * Opens whatever a selected search result points to and logs which kind was opened. The result's
 * action picks the handler: 0 a Google web search, 1 a Wikipedia search in the device language, 2
 * a contact, 3 an app launched through the folder controller, 4 a message conversation, 5 an audio
 * file. Each handler sets a type string, which is then sent as an analytics event. Any other
 * action returns without opening or logging anything.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;

import com.weldator.iosapp.kulauncher.utilities.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.util.HashMap;

final class SearchItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final Home home;
    SearchItemSelectedListener(Home home) {
        this.home = home; 
    }
    
    final public void onItemSelected(AdapterView parent, View view, int position, long id) {
        // 点击搜索结果列表后对应的处理
        HashMap map =new HashMap();
        SearchItem item = home.searchList.getItem(position);
        String str_type_opened = null;
        
        switch (item.action) {
        case 0: 
            
            try{
                // The tag's text is URL-encoded as UTF-8 so that spaces and symbols survive in the
                // query: "a b" becomes "a+b".
                String s1 = URLEncoder.encode(item.tag.toString(), "utf8");
                Intent intent_meaning = new Intent("android.intent.action.VIEW", Uri.parse((new StringBuilder("http://www.google.com/search?ie=UTF-8&q=")).append(s1).toString()));                
                intent_meaning.setFlags(0x10200000);
                // Any failure here, such as no activity handling the URL, is swallowed, and the
                // web open is still logged.
                home.startActivity(intent_meaning);
                
            } catch(Throwable t){
            }
            
            str_type_opened = "val_open_web";
            
            break;
        case 1: 
            
            try {
                String s_language = home.getResources().getConfiguration().locale.getLanguage();
                // The language code plus "|" is looked up in the "|"-separated list. For example,
                // "de" gives "de|", which is listed, so de is kept; a code that is not found falls
                // back to en.
                String s = (new StringBuilder(String.valueOf(s_language))).append("|").toString();
                String s_everything = "ar|bg|ca|cs|da|de|en|es|eo|eu|fa|fr|ko|hi|id|it|he|lt|hu|ms|nl|ja|no|pl|pt|kk|ro|ru|sk|sl|sr|fi|sv|tr|uk|vi|vo|war|zh|";
                if (!s_everything.contains(s))
                    s_language = "en";
                String s1 = URLEncoder.encode(item.tag.toString(), "utf8");
                Intent intent_wiki;
                intent_wiki = new Intent("android.intent.action.VIEW", Uri.parse((new StringBuilder("http://")).append(s_language).append(".wikipedia.org").append("/wiki/Special:Search?search=").append(s1).toString()));
                intent_wiki.setFlags(0x10200000);


                // Failures here are swallowed the same way, and the wiki open is still logged.
                home.startActivity(intent_wiki);
            } catch (Throwable t){
             // do nothing.                
            }
            
            str_type_opened = "val_open_wiki";
            
            break;
        case 2: 
            Intent intent_contacts;
            // The tag's text is appended as a path segment to the contacts content URI, selecting
            // one contact by id.
            intent_contacts = new Intent("android.intent.action.VIEW", Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, item.tag.toString()));
            intent_contacts.setFlags(0x10200000);
            // This call has no try block, so a failure to start the activity is not caught here.
            home.startActivity(intent_contacts);  
            
            str_type_opened = "val_open_contacts";
            
            break;
        case 3: 
            // Here the tag must be an AppItem; the cast throws for any other object.
            home.folderController.launchItem((AppItem)item.tag);
            
            str_type_opened = "val_open_app";
            
            break;
        case 4:
            Intent intent_message;
            // The tag's text is appended to the mms-sms conversations content URI to select one
            // conversation.
            intent_message = new Intent("android.intent.action.VIEW", Uri.parse((new StringBuilder("content://mms-sms/conversations/")).append(item.tag.toString()).toString())); 
            intent_message.setFlags(0x10200000);
            home.startActivity(intent_message);  
            
            str_type_opened = "val_open_message";
            
            break;
        case 5:
            // The tag is used as a file path; typing the file URI as any audio lets the system
            // choose a player.
            Uri uri = Uri.parse((new StringBuilder("file://")).append(item.tag).toString());
            Intent localIntent = new Intent("android.intent.action.VIEW");
            localIntent.setDataAndType(uri, "audio/*");
            localIntent.setFlags(0x10200000);
            home.startActivity(localIntent);
            
            str_type_opened = "val_open_music";
            
            break;
        default:
            // An unknown action ends here, before any analytics is sent.
            return;
        }
        
        if(!StringUtils.isEmpty(str_type_opened)){
            map.put("key_type_opened", str_type_opened);
            MobclickAgent.onEvent(AnalyticsKeys.context, "open_from_search", map);
        }
    }
    
    final public void onNothingSelected(AdapterView adapterview) {
        // do nothing.
    }
}
