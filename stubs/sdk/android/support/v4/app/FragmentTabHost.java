package android.support.v4.app;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in (support-v4 r7, the newest on Maven Central, lacks FragmentTabHost and no registry
 * serves a support library that has it): a TabHost whose tabs are support fragments, with the
 * members the app calls. Each tab's fragment is made on first selection, added to the container
 * under the tab's tag, and detached while another tab is shown.
 */
public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {
	private final Map<String, Class<?>> mClasses = new HashMap<String, Class<?>>();
	private final Map<String, Bundle> mArgs = new HashMap<String, Bundle>();
	private Context mContext;
	private FragmentManager mManager;
	private int mContainerId;
	private Fragment mCurrent;

	public FragmentTabHost(Context context) {
		super(context);
	}

	public FragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setup(Context context, FragmentManager manager, int containerId) {
		setup();
		mContext = context;
		mManager = manager;
		mContainerId = containerId;
		// A later setOnTabChangedListener replaces this one and stops the fragment switching,
		// unlike support-v4, which keeps switching and passes the call on.
		setOnTabChangedListener(this);
	}

	public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
		// The tab's own content is an empty view: the fragment shows in the container instead.
		tabSpec.setContent(new TabContentFactory() {
			@Override
			public View createTabContent(String tag) {
				return new View(mContext);
			}
		});
		mClasses.put(tabSpec.getTag(), clss);
		mArgs.put(tabSpec.getTag(), args);
		super.addTab(tabSpec);
		// The first tab becomes current without a tab-change call: its fragment is shown here.
		if (mCurrent == null) {
			onTabChanged(tabSpec.getTag());
		}
	}

	@Override
	public void onTabChanged(String tag) {
		Fragment next = mManager.findFragmentByTag(tag);
		FragmentTransaction ft = mManager.beginTransaction();
		if (mCurrent != null && mCurrent != next) {
			ft.detach(mCurrent);
		}
		if (next == null) {
			next = Fragment.instantiate(mContext, mClasses.get(tag).getName(), mArgs.get(tag));
			ft.add(mContainerId, next, tag);
		} else {
			ft.attach(next);
		}
		mCurrent = next;
		ft.commit();
	}
}
