package pmti.ldonios.lib.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * {@link DialogFragment} a simple yes-no alert dialog that comes with a
 * predefined logic shall the positive and negative buttons will be clicked. It
 * comes with an <code>OnConfirmationListener</code> interface for
 * <code>Activity</code>s so they can be notified of such action. Simply create
 * an instance of this dialog then call <code>show()</code> with the
 * <code>Activity</code>'s {@link FragmentManager}, then implement the
 * <code>OnConfirmationListener</code> on the <code>Activity</code> for your
 * further logic.
 * 
 * 
 *         <br />
 *         <br />
 *         <br />
 *         <br />
 *         How to use this <code>DialogFragment</code>:<br />
 *         1> On the <code>Activity</code> add a code below in the
 *         <code>onCreate()</code>:<br />
 * 
 * 
 *         <code>Fragment dialog = (Fragment) getSupportFragmentManager().findFragmentByTag("LDQuitDialogFragment");<br />
 *         if (dialog != null) {<br />
 *         ((PmtiSimpleAlertDialog) dialog).callback = this;<br />
 *         }<br />
 *         </code>
 * <br />
 * <br/>
 * 2> Still on the <code>Activity</code> implement the
 * <code>PmtiSimpleAlertDialog.OnConfirmationListener</code> interface and
 * override these methods:<br />
 * 
 * 
 *         <code>void onConfirmed(DialogFragment dialog);<br/>
 *         void onCanceled(DialogFragment dialog);<br />
 *         </code><br/>
 *         3> On your code somewhere, create an instance of this
 *         <code>PmtiSimpleAlertDialog</code> like so:<br/>
 * 
 * 
 *         <code>PmtiSimpleAlertDialog newfragment = PmtiSimpleAlertDialog
 *         .newInstance(android.R.drawable.ic_dialog_alert, "QUIT", "Are you sure you want to quit the application?");<br />
 *         getSupportFragmentManager().beginTransaction().add(newfragment, "LDQuitDialogFragment").commit();
 *         </code>
 * 
 *         <br />
 *         <br/>
 *         Last step is you will need to implement the
 *         <code>PmtiSimpleAlertDialog.OnConfirmationListener</code> interface.
 */
public class PmtiSimpleAlertDialog extends DialogFragment {
	/**
	 * Argument bundle keys. newInstance writes them and onCreateDialog reads them back, so both
	 * sides must use these same constants.
	 */
	private static final String MSG = "MSG";
	private static final String TITLE = "TITLE";
	private static final String ICON_ID = "ICON_ID";

	private AlertDialog.Builder mBuilder;
	/**
	 * Set from the host Activity in onAttach. Both buttons report through it.
	 */
	protected OnConfirmationListener callback;
    
	public interface OnConfirmationListener {
	
		void onConfirmed(DialogFragment dialog);

		void onCanceled(DialogFragment dialog);
	}
	
	/**
	 * Icon, title and message go into the arguments Bundle rather than fields, so the framework
	 * can restore them when it recreates the fragment, such as after a rotation.
	 */
	public static PmtiSimpleAlertDialog newInstance(int iconId, String title,
			String msg) {
		PmtiSimpleAlertDialog dialog = new PmtiSimpleAlertDialog();
		Bundle args = new Bundle();
		args.putInt(ICON_ID, iconId);
		args.putString(TITLE, title);
		args.putString(MSG, msg);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// A host Activity that does not implement OnConfirmationListener fails here at attach time
		// with a message naming the Activity, not later at a button click.
		try {
			callback = (OnConfirmationListener) activity;
		} catch (ClassCastException ex) {
			throw new ClassCastException(activity
					+ " must implement OnConfirmationListener interface!");
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		mBuilder = new AlertDialog.Builder(getActivity());
		// The button labels are fixed as YES and NO. NO calls onCanceled and YES calls
		// onConfirmed, each passing this fragment so one listener can tell several dialogs apart.
		mBuilder.setIcon(getArguments().getInt(ICON_ID))
				.setTitle(getArguments().getString(TITLE))
				.setMessage(getArguments().getString(MSG))
				.setNegativeButton("NO", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onCanceled(PmtiSimpleAlertDialog.this);
					}
				})
				.setPositiveButton("YES", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onConfirmed(PmtiSimpleAlertDialog.this);
					}
				});
		return mBuilder.create();
	}
}
