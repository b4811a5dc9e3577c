package module.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import module.login.R;
import module.login.ui.utilities.CustomEditText;

/**
 * Binding for login_tfa_fragment, the two-factor screen of LoginTFAFragment.
 */
public final class LoginTfaFragmentBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View backButton;

  @NonNull
  public final TextView commonMessage;

  @NonNull
  public final View loadingProgressLayout;

  @NonNull
  public final Button okButton;

  @NonNull
  public final View problemInAuthentication;

  @NonNull
  public final TextView resendOtp;

  @NonNull
  public final View resendOtpLayout;

  @NonNull
  public final View serverPgBar;

  @NonNull
  public final TextView tfaErrorText;

  @NonNull
  public final View tfaErrorTextLayout;

  @NonNull
  public final CustomEditText tfaOtp;

  @NonNull
  public final TextInputLayout tfaOtpTextLayout;

  @NonNull
  public final View tfaParentLayout;

  private LoginTfaFragmentBinding(@NonNull View rootView, @NonNull View backButton, @NonNull TextView commonMessage, @NonNull View loadingProgressLayout, @NonNull Button okButton, @NonNull View problemInAuthentication, @NonNull TextView resendOtp, @NonNull View resendOtpLayout, @NonNull View serverPgBar, @NonNull TextView tfaErrorText, @NonNull View tfaErrorTextLayout, @NonNull CustomEditText tfaOtp, @NonNull TextInputLayout tfaOtpTextLayout, @NonNull View tfaParentLayout) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.commonMessage = commonMessage;
    this.loadingProgressLayout = loadingProgressLayout;
    this.okButton = okButton;
    this.problemInAuthentication = problemInAuthentication;
    this.resendOtp = resendOtp;
    this.resendOtpLayout = resendOtpLayout;
    this.serverPgBar = serverPgBar;
    this.tfaErrorText = tfaErrorText;
    this.tfaErrorTextLayout = tfaErrorTextLayout;
    this.tfaOtp = tfaOtp;
    this.tfaOtpTextLayout = tfaOtpTextLayout;
    this.tfaParentLayout = tfaParentLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginTfaFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginTfaFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.login_tfa_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginTfaFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.backButton;
      View backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.commonMessage;
      TextView commonMessage = ViewBindings.findChildViewById(rootView, id);
      if (commonMessage == null) {
        break missingId;
      }

      id = R.id.loadingProgressLayout;
      View loadingProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressLayout == null) {
        break missingId;
      }

      id = R.id.okButton;
      Button okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.problemInAuthentication;
      View problemInAuthentication = ViewBindings.findChildViewById(rootView, id);
      if (problemInAuthentication == null) {
        break missingId;
      }

      id = R.id.resendOtp;
      TextView resendOtp = ViewBindings.findChildViewById(rootView, id);
      if (resendOtp == null) {
        break missingId;
      }

      id = R.id.resendOtpLayout;
      View resendOtpLayout = ViewBindings.findChildViewById(rootView, id);
      if (resendOtpLayout == null) {
        break missingId;
      }

      id = R.id.serverPgBar;
      View serverPgBar = ViewBindings.findChildViewById(rootView, id);
      if (serverPgBar == null) {
        break missingId;
      }

      id = R.id.tfaErrorText;
      TextView tfaErrorText = ViewBindings.findChildViewById(rootView, id);
      if (tfaErrorText == null) {
        break missingId;
      }

      id = R.id.tfaErrorTextLayout;
      View tfaErrorTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (tfaErrorTextLayout == null) {
        break missingId;
      }

      id = R.id.tfaOtp;
      CustomEditText tfaOtp = ViewBindings.findChildViewById(rootView, id);
      if (tfaOtp == null) {
        break missingId;
      }

      id = R.id.tfaOtpTextLayout;
      TextInputLayout tfaOtpTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (tfaOtpTextLayout == null) {
        break missingId;
      }

      id = R.id.tfaParentLayout;
      View tfaParentLayout = ViewBindings.findChildViewById(rootView, id);
      if (tfaParentLayout == null) {
        break missingId;
      }

      return new LoginTfaFragmentBinding(rootView, backButton, commonMessage, loadingProgressLayout, okButton, problemInAuthentication, resendOtp, resendOtpLayout, serverPgBar, tfaErrorText, tfaErrorTextLayout, tfaOtp, tfaOtpTextLayout, tfaParentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
