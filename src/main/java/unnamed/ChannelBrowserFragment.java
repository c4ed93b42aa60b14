/*
 * Shows the channel categories for the chosen country as swipeable tabs, each tab a
 * ChannelCategoryFragment made by the inner pager adapter. onCreateView loads the stored category
 * list for AppManager's country and rebuilds the kept container through createView. When the list
 * is missing or its version differs from the app info's channelVersion, a download starts, and its
 * callback parses, writes and shows the new data on the UI thread. The country dialog sets
 * _currentCountry and calls reloadData, which redraws from the stored list and fetches again if
 * needed. These paths share _currentCountry, _categoryList and containerView, which onCreateView
 * creates.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertController;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvafen.playtube.MainActivity;
import com.velvafen.playtube.R;
import com.velvafen.playtube.main.CountryListView;
import com.velvafen.playtube.main.LoadingView;
import com.viewpagerindicator.TabPageIndicator;

import java.util.Locale;
import java.util.Vector;

public final class ChannelBrowserFragment extends Fragment implements ActionBarItem{
	public static ChannelBrowserFragment newInstance(){
		return new ChannelBrowserFragment();
	}
	CategoryList _categoryList;
	ChannelPagerAdapter _adapter;
	ViewPager pager;
	private LoadingView _busyView;
	/**
	 * The country being shown or requested; it is persisted only once data for it is found, and a
	 * network error resets it to AppManager.getCountry().
	 */
	private Language _currentCountry;
	public ChannelBrowserFragment() {
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		_currentCountry = AppManager.getCountry();
		// The container outlives view recreation, so it is inflated only on the first call for
		// this fragment instance.
		if(containerView == null){
            containerView = (ViewGroup)getActivity().getLayoutInflater().inflate(R.layout.layout_category, null);
		}
		_categoryList = ChannelInfoLoader.loadCategoryList(AppManager.getCountry().code);
		
		// A kept container drops the view built the time before.
		containerView.removeAllViews();
        containerView.addView(createView(_categoryList));
		
        return containerView;
	}
	
	private ViewGroup containerView;
	private View createView(CategoryList categoryList){
		final View result = MainActivity.getInstance().getLayoutInflater().inflate(R.layout.layout_base_tab, null);
				
		// Starts true so that a null list, meaning nothing is stored for the country, always leads
		// to a download.
		boolean needsDownload = true;
		
		if(categoryList != null){
			// Plain string equality, so a stored version "3" against a channelVersion of "4" asks
			// for new data.
			needsDownload = !categoryList.version.equals(AppManager.getAppInfo().channelVersion);
			Vector<ChannelCategory> categories = categoryList.categories;
			
			_adapter = new ChannelPagerAdapter(getChildFragmentManager(), categories);
			pager = result.findViewById(R.id.pager);
			pager.setAdapter(_adapter);
			// The limit equals the tab count, so with 5 categories all 5 page fragments stay alive
			// while swiping.
			pager.setOffscreenPageLimit(categories.size());
			
			TabPageIndicator indicator = result.findViewById(R.id.indicator);
			indicator.setViewPager(pager);
			// Remember the current tab so it can be restored later
			indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

				@Override
				public void onPageScrollStateChanged(int arg0) {
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
					AlertController.b("ChannelBrowserInfo", pager.getCurrentItem());
				}

				@Override
				public void onPageSelected(int arg0) {
					AlertController.b("ChannelBrowserInfo", pager.getCurrentItem());
				}});
			pager.setCurrentItem(AlertController.a("ChannelBrowserInfo", 0));
			
			indicator.setExtendWidth(true);
			
		}
		
		// downloadNewData checks _categoryList's version again before fetching.
		if(needsDownload)
			downloadNewData(false);
		
		return result;
	}
	
	public void reloadData(boolean showBusyAnimation){
		// Uses _currentCountry, which can differ from the saved country right after the picker
		// changes it.
		CategoryList categoryList = ChannelInfoLoader.loadCategoryList(_currentCountry.code);
		if(categoryList != null){
			_categoryList = categoryList;
			// The picked country is saved only when a stored list exists for it; otherwise saving
			// waits for a good download.
			saveSelectedCountry();
			
			containerView.removeAllViews();
	        containerView.addView(createView(_categoryList));
	        containerView.requestLayout();
		}
		
		// A fetch runs both when nothing is stored and when the stored version is out of date.
		if(categoryList == null || !categoryList.version.equals(AppManager.getAppInfo().channelVersion)){
			
			String[] uriArray = new String[]{
					"http://data-server.example/ad_apps/play_tube",
					String.format("/data_%s/%s.txt", AppManager.getAppInfo().channelVersion, _currentCountry.code)};
			
			
			AlertController.a(AlertController.f(AlertController.a(uriArray)), downloadCompleted);
			
			// The busy view appears only when there is nothing to show yet; downloadCompleted
			// hides it.
			if(showBusyAnimation && categoryList == null){
				showBusyAnimation();
			}
		}
	}
	
	private ResultCallback downloadCompleted = new ResultCallback() {
		
		@Override
		public void returnResult(Object sender, final ResultCallback.ResultType rt, final byte[] data) {
			// Handling is posted to the UI thread because it changes views.
			MainActivity.getInstance().runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					if(rt == ResultCallback.ResultType.Success){
						try {
						CategoryList tempInfo = ChannelInfoLoader.parseCategoryList(new String(data), _currentCountry.code);
						// Data is written and shown only when it parses to at least one category;
						// an empty or broken response keeps the previous list and file, and
						// exceptions are printed and swallowed.
						if(tempInfo != null && tempInfo.categories.size() > 0){
							// The file is named after the upper-cased code, so "us" is written as
							// "US.txt".
							String fileName = String.format("%s.txt", _currentCountry.code.toUpperCase());
							FileUtils.writeFile(data, MainActivity.APP_FOLDER, fileName);
							saveSelectedCountry();
							_categoryList = tempInfo;
							
							containerView.removeAllViews();
					        containerView.addView(createView(_categoryList));
					        containerView.requestLayout();
						}
						} catch (Throwable th) {
							th.printStackTrace();
						}
					}
					// Going back to the stored country keeps the title in step with the data still
					// on screen.
					if(rt == ResultCallback.ResultType.NetworkError){
						AlertController.a(MainActivity.getInstance().getString(R.string.tstNetworkIsNotAvailable));
						_currentCountry = AppManager.getCountry();
						MainActivity.getInstance().updateHomeTitle(null);
					}
					// Runs for every result type, including after a parse failure.
					hideBusyAnimation();
				}
			});
		}
	};
	public void downloadNewData(boolean showProgress){
		try{
			// No request is made when the current list already matches channelVersion.
			if(_categoryList == null || !_categoryList.version.equals(AppManager.getAppInfo().channelVersion)){
				String[] uriArray = new String[]{
						"http://data-server.example/ad_apps/play_tube",
						String.format("/data_%s/%s.txt", AppManager.getAppInfo().channelVersion, _currentCountry.code)};
				
				AlertController.a(AlertController.f(AlertController.a(uriArray)), downloadCompleted);
			}
		} catch(Throwable th){
			th.printStackTrace();
		}
	}
	
	/**
	 * Stores the country under "country_setting_new" and makes it AppManager's country.
	 */
	private void saveSelectedCountry(){
		NameValue saveToSetting = new NameValue();
		saveToSetting.key = "country_setting_new";
		saveToSetting.name = _currentCountry.name;
		saveToSetting.value = _currentCountry.code;
		SettingStore.save(saveToSetting);
		AppManager.setNation(_currentCountry);
		AlertController.b("ChannelBrowserInfo", 0);
	}
	/**
	 * Builds a dialog holding a CountryListView that starts at AppManager's country; Ok applies
	 * the choice and Cancel leaves everything as it was.
	 */
	private void selectNation(){
		final Vector countryInfos = CountryCatalog.getCountries();
		final CountryListView countryView = new CountryListView(MainActivity.getInstance(), AppManager.getCountry());
    	AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.getInstance());  
    	builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
    		
    		@Override
    		public void onClick(DialogInterface dialog, int which) {
    			dialog.dismiss();
    				
    			// Only the catalog is null-checked; the chosen country comes from countryView.
    			if(countryInfos != null){
    				_currentCountry = countryView.getSelectedCountry();
    				reloadData(true);
    				MainActivity.getInstance().updateHomeTitle(null);
    			}
    		}
    	});  
    	
    	builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int id) {  
    			dialog.cancel();  
    		}
    	});  
    	
    	builder.setTitle(MainActivity.getInstance().getString(R.string.selectCountry));
    	builder.setView(countryView);
    	
    	builder.create().show();
	}
	
	/**
	 * Maps each ChannelCategory to one tab, with the title in upper case.
	 */
	public final class ChannelPagerAdapter extends SavedStatePagerAdapter{
		Vector<ChannelCategory> _categories;
		
		public ChannelPagerAdapter(FragmentManager fm, Vector<ChannelCategory> categories) {
			super(fm, categories.size());
			_categories = categories;
		}

		public void setDataSource(Vector<ChannelCategory> categories){
			_categories = categories;
			notifyDataSetChanged();
		}
		
		@Override
		public Fragment getItem(int position) {
			// Each page gets a new fragment built from the category's channel list and its index.
			return ChannelCategoryFragment.newInstance(_categories.get(position).channelList, position);
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			  return _categories.get(position).title.toUpperCase();
		}

		@Override
		public int getCount() {
			return _categories.size();
		}
		
		@Override
		public int getItemPosition(Object object) {
			// The cast means any page object that is not a ChannelCategoryFragment throws
			// ClassCastException.
			ChannelCategoryFragment fragment = (ChannelCategoryFragment)object;
			return fragment.mPosition;
		}
	}


	@Override
	public TitleType getLeftTitleType() {
		return TitleType.Country;
	}

	@Override
	public String getTitle() {
		return MainActivity.getInstance().getString(R.string.app_name);
	}

	@Override
	public String getLeftTitle() {
		// Locale.US keeps the lower-casing free of locale rules such as Turkish dotted I.
		return _currentCountry.code.toLowerCase(Locale.US);
	}

	@Override
	public View.OnClickListener getOnClickListener() {
		// A new listener is made on each call, and every click opens the country picker.
		return new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				selectNation();
			}
		};
	}
    
	public void showBusyAnimation(){
		try {
			// Exceptions are printed and ignored so a failure here does not interrupt reloadData.
			_busyView = AlertController.a(containerView, _busyView, false);
		} catch (Throwable th)
                {
			th.printStackTrace();
		}
	}
	
	public void hideBusyAnimation(){
		AlertController.a(containerView, _busyView);
	}
}
