/*
 * Shows a list of contest questions under a fading action-bar header and lets the user answer one
 * in a dialog. On first creation, onActivityCreated starts a ContestWorkerClass fetch. Its string
 * result comes back through OnFinishLoadingData, is parsed into contestlist and bound to a
 * ContestAdapter. After recreation the list is rebuilt from the saved Bundle instead. Tapping a
 * row opens DisplayDialog, which reads the same contestlist entry and, on submit, runs a
 * SubmitData task that posts the answer with the stored user and messaging ids. onDestroy cancels
 * both tasks and dismisses any open dialog.
 */
package com.quavivo.legendofficial.legend;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.manuelpeinado.fadingactionbar.extras.actionbarsherlock.FadingActionBarHelper;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class ContestFragment extends Fragment implements ContestWorkerClass.OnloadFinishContestData{
	
	/**
	 * Built in onAttach and used in onCreateView, which relies on the fragment lifecycle calling
	 * onAttach first.
	 */
	FadingActionBarHelper mFadingHelper;
	ListView listview;
	/**
	 * Null until the first fetch is parsed or a saved state is restored; OnFinishLoadingData fills
	 * it only while it is still null.
	 */
	ArrayList<ContestModelClass> contestlist;
	ContestAdapter adapter;
	ProgressBar pbar;
	Dialog dialog;
	TextView nocontesttv;
	FrameLayout dialogparent;
	RadioButton opt1,opt2,opt3,opt4;
	EditText location;
	SubmitData Submitworker;
	ContestWorkerClass worker;
	/**
	 * Index of the contest shown in the open dialog, read later by the submit handler to pick the
	 * question id.
	 */
	int mposition;
	Button subscribebutton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The helper inflates the header, overlay and content layouts configured in onAttach, so
		// the list, progress bar and empty-text views are looked up inside its result.
		View view = mFadingHelper.createView(inflater);
		view.setBackgroundResource(R.drawable.background);
		listview = (ListView)view.findViewById(android.R.id.list);
		pbar = (ProgressBar)view.findViewById(R.id.contestprogress);
		nocontesttv = (TextView)view.findViewById(R.id.nocontesttv);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int pos, long id) {
				// the list has a header row, so shift back by one
				DisplayDialog(pos - 1);
			}
		});
		return view;
	}
	
	public void DisplayDialog(int pos){
		mposition = pos;
		dialog = new Dialog(getActivity(), R.style.DialogTheme);
		// Not cancelable, so back presses and outside taps leave it open; only the close button or
		// onDestroy dismisses it.
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.contestdialog);
		dialogparent = (FrameLayout)dialog.findViewById(R.id.newdialogparent);
		ImageButton closebutton = (ImageButton)dialog.findViewById(R.id.contestclosebutton);
		Button submitbutton = (Button)dialog.findViewById(R.id.contestsubmit);
		TextView question = (TextView)dialog.findViewById(R.id.contestques);
		opt1 = (RadioButton)dialog.findViewById(R.id.o1);
		opt2 = (RadioButton)dialog.findViewById(R.id.o2);
		opt3 = (RadioButton)dialog.findViewById(R.id.o3);
		opt4=  (RadioButton)dialog.findViewById(R.id.o4);
		location = (EditText)dialog.findViewById(R.id.contestlocation);
		location.setHint("Enter your City");
		
		// pos indexes contestlist directly; for example, tapping the first contest row gives list
		// position 1, so pos is 0 and the dialog shows "<id>) <question>" for contestlist.get(0).
		question.setText(contestlist.get(pos).GetContestid()+ ")" + " " + contestlist.get(pos).GetContestQuestion());
		opt1.setText(contestlist.get(pos).GetContesto1());
		opt2.setText(contestlist.get(pos).GetContesto2());
		opt3.setText(contestlist.get(pos).GetContesto3());
		opt4.setText(contestlist.get(pos).GetContesto4());
		
		closebutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});
		// Each option's handler clears the other three, which keeps at most one checked, so the
		// submit handler sees a single answer.
		opt1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if(opt2.isChecked() || opt3.isChecked() || opt4.isChecked()){
					opt2.setChecked(false);
					opt3.setChecked(false);
					opt4.setChecked(false);
					opt1.setChecked(true);
				}else{
					opt1.setChecked(true);
				}			
			}
		});
		opt2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if(opt3.isChecked() || opt4.isChecked() || opt1.isChecked()){
					opt3.setChecked(false);
					opt4.setChecked(false);
					opt1.setChecked(false);
					opt2.setChecked(true);
				}else{
					opt2.setChecked(true);
				}
				
			}
		});
		opt3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if(opt4.isChecked() || opt1.isChecked() || opt2.isChecked()){
					opt4.setChecked(false);
					opt1.setChecked(false);
					opt2.setChecked(false);
					opt3.setChecked(true);
				}else{
					opt3.setChecked(true);
				}
				
			}
		});
		opt4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if(opt1.isChecked() || opt2.isChecked() || opt3.isChecked()){
					opt1.setChecked(false);
					opt2.setChecked(false);
					opt3.setChecked(false);
					opt4.setChecked(true);
				}else{
					opt4.setChecked(true);
				}
				
			}
		});
		
		submitbutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Submit does nothing, and shows no message, unless an option is checked and the
				// city field is non-empty.
				if((opt1.isChecked() || opt2.isChecked() || opt3.isChecked() || opt4.isChecked()) && !location.getText().toString().equals("")){
					
					// Only one option can be checked here, so at most one of these assignments
					// runs and answer is that option's text.
					String answer = null;
					if(opt1.isChecked()){
					 answer = (opt1.getText()).toString();
					}
					if(opt2.isChecked()){
					 answer = (opt2.getText()).toString();
					}
					if(opt3.isChecked()){
					 answer = (opt3.getText()).toString();
					}
					if(opt4.isChecked()){
					 answer = (opt4.getText()).toString();
					}
					String qid = contestlist.get(mposition).GetContestid();
					// Both ids fall back to an empty string when not stored; the messaging id is
					// the one GCMAsyncTask saves under the same preference file and key.
					String userid = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("userid", "");
					SharedPreferences sp = getActivity().getSharedPreferences("GCM_PREFS", Context.MODE_PRIVATE);
					String gid = sp.getString("GCM_REG_ID", "");
					String c_local = location.getText().toString();
					
					// A submit starts a new task only once the last one has finished, so a double tap
					// posts once and Submitworker is the one task that onDestroy may need to cancel.
					if(Submitworker == null || Submitworker.getStatus() == AsyncTask.Status.FINISHED){
					Submitworker = new SubmitData(qid, c_local, gid, userid, answer);
					Submitworker.execute();
					}
				}
				
				
			}
		});
		
		// The dialog stays open after submit; SubmitData reports the outcome as a toast.
		dialog.show();
		dialogparent.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.dialoginanim));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Configures the header, overlay and content layouts that createView later inflates;
		// initActionBar binds the helper to the host activity's action bar.
		mFadingHelper = (FadingActionBarHelper) new FadingActionBarHelper()
		.actionBarBackground(R.drawable.ab_solid_example)
		.headerLayout(R.layout.headerlaout).contentLayout(R.layout.contestlayout).headerOverlayLayout(R.layout.contest_headerlayout).lightActionBar(true);
		
		mFadingHelper.initActionBar(activity);
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A null bundle means first creation; a bundle without "listsize" means nothing was saved,
		// as with an empty or unloaded list, so both cases fetch again.
		if(savedInstanceState == null){
			FetchContests();
		}
		else{
			if(savedInstanceState.containsKey("listsize")){
			int size = savedInstanceState.getInt("listsize");
			contestlist = new ArrayList<ContestModelClass>();
			// Items come back in saved order from keys item0, item1 and so on; for three saved
			// contests listsize is 3 and item0 to item2 are read.
			for(int i=0;i<size;i++){
				contestlist.add((ContestModelClass)savedInstanceState.getSerializable("item" + i)) ;
			}
			adapter = new ContestAdapter(getActivity(), 0, contestlist);
			listview.setAdapter(adapter);
			// Restores the scroll to the row that was first visible when state was saved.
			listview.setSelection(savedInstanceState.getInt("listpos"));	
			adapter.notifyDataSetChanged();
			}else{
				FetchContests();
			}
			
		}
	}
	

	public void FetchContests(){
		// Without a connection no task starts and contestlist stays null, so the list stays empty
		// until the fragment is created again.
		if(Utils.isnetconnected(getActivity())){
		pbar.setVisibility(View.VISIBLE);
		worker = new ContestWorkerClass(this);
		worker.execute();
		}else{
			Toast.makeText(getActivity(), "Please check your internet connection and try again.", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Nothing is written for a null or empty list, which makes onActivityCreated fetch again
		// on restore.
		if(contestlist != null && contestlist.size()>0){
		outState.putInt("listsize",contestlist.size());
		for(int i=0;i<contestlist.size();i++){
			outState.putSerializable("item" + i,contestlist.get(i));	
		}
		outState.putInt("listpos", listview.getFirstVisiblePosition());
		}
	}


	@Override
	public void OnFinishLoadingData(String s) {
		pbar.setVisibility(View.GONE);
		// A null string means the request failed; a non-null string that parses to null shows the
		// no-contest text instead of a toast.
		if(s != null){
			// A result arriving after the list was restored from saved state is ignored.
			if(contestlist == null){
				contestlist = JsonHelperClass.parseContest(s);
				if(contestlist != null){
				Log.d("ListSize",String.valueOf(contestlist.size()));
				adapter = new ContestAdapter(getActivity(), 0, contestlist);
				listview.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				}else{
					nocontesttv.setVisibility(View.VISIBLE);
				}
			}
		}else{
			Toast.makeText(getActivity(), "Unable to load the videos.Please try again later.", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// cancel(true) interrupts each task's thread and, once its doInBackground returns, routes
		// it to onCancelled instead of onPostExecute, so no toast or list update reaches a
		// destroyed fragment.
		if(Submitworker != null){
		Submitworker.cancel(true);
		}
		if(worker != null){
		worker.cancel(true);
		}
		if(dialog != null){
		dialog.dismiss();
		}
}
	
	/**
	 * Posts one answer as a JSON body and maps the outcome to 200 for an HTTP OK, or 404 for any
	 * other status or exception; onPostExecute turns that code into a success or failure toast.
	 */
	private class SubmitData extends AsyncTask<Void, Void, Integer>{
		String qid;
		String c_local;
		String gid;
		String userid;
		String answer;
		
		AndroidHttpClient client;
		
		
		String submit_url = "https://backend.example/legendapp/contest_ans.php";
		HttpPost httpPost;
		
		private SubmitData(String qid,String c_local,String gid,String userid,String answer){
			this.qid = qid;
			this.c_local = c_local;
			this.gid = gid;
			this.userid = userid;
			this.answer = answer;
		}
		
		
		@Override
		protected Integer doInBackground(Void... params) {
			int result;
			try{
				
				client = AndroidHttpClient.newInstance(null);
				httpPost = new HttpPost(submit_url);
				
				// The server receives five fields: question id, chosen option text, user id,
				// messaging registration id and city.
				JSONObject jobj = new JSONObject();
				jobj.put("contest_id", qid);
				jobj.put("contest_a", answer);
				jobj.put("contest_eid", userid);
				jobj.put("contest_gid", gid);
				jobj.put("contest_location", c_local);
				
				StringEntity entity = new StringEntity(jobj.toString(), "UTF-8");
				httpPost.setEntity(entity);
				
				HttpResponse httpResponse = client.execute(httpPost);
				// 404 is only the local failure code, not the server's status; a 500 from the
				// server is also reported as 404.
				if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
					result = 200;
					client.close();
				}else{
					result = 404;
					client.close();
				}
			}catch(Exception ex){
				ex.printStackTrace();
				client.close();
				result = 404;
			}
			
			return result;
		}
		
		@Override
		protected void onPostExecute(Integer status) {
			super.onPostExecute(status);
			if(status == 200){
				Toast.makeText(getActivity(), "Your answer has been successfully submitted.",Toast.LENGTH_SHORT).show();
				
				}
			
				else{
				Toast.makeText(getActivity(), "Failed to submit the answer.", Toast.LENGTH_SHORT).show();
				
			}
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
			if(client != null){
				// Aborts the post and releases the client after the task has been cancelled.
				httpPost.abort();
				client.close();
			}
			
			
		}
		
	}
}
