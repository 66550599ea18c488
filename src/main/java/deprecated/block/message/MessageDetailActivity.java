/*
 * Shows one message's title, source, date and content, taken from the Serializable extra
 * "messageunit" that CompanyMessageFragment sets; without that extra the text views keep their
 * layout text. The favourite CheckBox only shows a toast for each state. The share button builds
 * plain text from the message and opens the system chooser for ACTION_SEND.
 */
package deprecated.block.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.base.SubPageActivity;
import com.dg11185.lifeservice.utils.ViewUtils;

public class MessageDetailActivity extends SubPageActivity 
{
	private CheckBox billfavour;
	private ImageButton billshare;
	private TextView billname;
    private TextView billfrom;
    private TextView billtime;
    private TextView messagecontext;             
    private MessageUnit companymessage;
    
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setSubTitle("通知公告");
	
		setContentView(R.layout.deprecated_messagedetailactivity);
		
		// Null when the screen is started without the extra, as from MessageActivity's list; each
		// use below checks for that.
		companymessage=(MessageUnit) getIntent().getSerializableExtra("messageunit");
		
		billfavour=(CheckBox)this.findViewById(R.id.billfavor);
		
		billshare=(ImageButton)this.findViewById(R.id.billshare);
		
		billfavour.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					ViewUtils.showToast(MessageDetailActivity.this.mActivity, "收藏成功~");
				}
				else{
					ViewUtils.showToast(MessageDetailActivity.this.mActivity, "取消收藏~");
				}						
			}
		});
		
		billshare.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View arg0) {
				
				ViewUtils.showToast(MessageDetailActivity.this.mActivity, "分享~");
				
				// Default text when no message was passed; the closing tag is added in both cases,
				// so a message yields title, time and notice lines followed by that tag.
				String shareContent = "我正在使用账单小二.";
				
				if (companymessage != null) 
				{
					shareContent = "标题：" + companymessage.title+"\n时间："+companymessage.msgDate+"\n通知："+companymessage.content+"\n";
				}
				shareContent += "【来自账单小二】";

				Intent itShare = new Intent(Intent.ACTION_SEND);
				itShare.setType("text/plain");
				itShare.putExtra(Intent.EXTRA_SUBJECT, "好友分享");
				itShare.putExtra(Intent.EXTRA_TEXT, shareContent);
				itShare.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The chooser is titled with this activity's title and lists the apps that accept
				// plain text.
				startActivity(Intent.createChooser(itShare, getTitle()));
			}
		});
		
		billname=(TextView)this.findViewById(R.id.billname);
		
		billfrom=(TextView)this.findViewById(R.id.billfrom);
		
		billtime=(TextView)this.findViewById(R.id.billtime);
		
		messagecontext=(TextView)this.findViewById(R.id.messagecontext);
		
		if(companymessage != null)
		{
			billname.setText(companymessage.title);
			billfrom.setText(companymessage.source);
			billtime.setText(companymessage.msgDate);
			messagecontext.setText(companymessage.content);
		}
		
	}
}
