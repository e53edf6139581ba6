/*
 * Shows a guide's web page or bundled file in a WebView with back, forward and refresh controls,
 * and decides for each navigated URL whether it loads in place or goes to another app, a new
 * screen or an in-app router. onCreateView reads the fragment arguments into fields and configures
 * the WebView and its two clients. It then opens a .pdf source externally, loads a URL (optionally
 * with identity headers), or resolves a relative path inside the guide's bundle. After each
 * finished page the nested client injects a JavaScript Guidebook object and refreshes the nav
 * buttons. Toolbar visibility depends on toolbarConfig and the shared actionTaken flag, which the
 * first in-place navigation sets.
 */
package com.sydato.android.app.fragment;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.crashlytics.android.Crashlytics;
import com.sydato.android.R;
import com.sydato.android.app.activity.WebActivity;
import com.sydato.android.attendance.util.RegisterUserManager;
import com.sydato.android.messaging.event.AttendeeDataUpdatedEvent;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.WebFragmentUploadHandler;
import com.sydato.android.util.WebViewUtil;
import com.sydato.persistence.guideset.GuideSet;
import com.sydato.util.DeviceUtil;
import com.sydato.util.StringUtil;
import com.sydato.util.router.UriLauncher;

import de.greenrobot.event.EventBus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WebFragment extends Fragment {


    /**
     * Request code that onActivityResult matches to send a file-picker result to the pending
     * upload handler.
     */
    public static final int FILE_SELECTED_REQUEST_CODE = 4;
    /**
     * Fallback argument key that handleExtras reads when DATA_SOURCE_KEY is absent.
     */
    public static String ENCODED_FRAGMENT = "KEY_ENCODED_FRAGMENT";

    public static final String DATA_SOURCE_KEY = "dataSource";
    public static final String TOOLBAR_CONFIG_KEY = "toolBarConfig";
    public static final String GUIDE_ID_KEY = "guideId";

    private String dataSource;
    private boolean revealIdentity;
    private int guideId;
    private View openPdfButton;
    private LinearLayout navLayout;
    private ImageView back;
    private ImageView forward;
    private ImageView refresh;

    private WebView webView;

    private ProgressBar loading;
    private WebFragmentUploadHandler uploadHandler;

    /**
     * Starts false and is set from the "actionTaken" argument, then again on the first link
     * followed in place; with ON_ACTION_SHOW this flag is what reveals the toolbar.
     */
    private boolean actionTaken = false;

    /**
     * handleExtras maps a numeric string to a constant by its position in values(), so declaration
     * order decides the mapping, not the value field; "1" selects ON_ACTION_SHOW.
     */
    public enum ToolbarConfig {
        NEVER_SHOW(0), ON_ACTION_SHOW(1), ALWAYS_SHOW(2);

        private final int value;
        private ToolbarConfig(int value) { this.value = value; }
    }

    private ToolbarConfig toolbarConfig = ToolbarConfig.ALWAYS_SHOW;

    @Override
    public View onCreateView(LayoutInflater li, ViewGroup container, Bundle savedInstanceState) {

        View view = li.inflate(R.layout.webviewactivity, container, false);

        bindView(view);

        // Runs before any load because handleExtras fills dataSource, revealIdentity and
        // toolbarConfig, which the steps below read.
        enableCookies();
        handleExtras();

        webView.setWebViewClient(new GuidebookWebViewClient());

        // Both buttons start disabled because history is empty; onPageFinished enables them
        // through setupNavButtons.
        back.setEnabled(false);
        forward.setEnabled(false);

        setWebViewProperties();
        setToolbarBehavior();
        webView.setWebChromeClient(new WebChromeClient() {

            // These overloads carry no @Override and match the older file-chooser callbacks. Both
            // end in a fresh WebFragmentUploadHandler, which onActivityResult later feeds and then
            // drops.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                openFileChooser(uploadMsg, acceptType, "filesystem");
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                uploadHandler = new WebFragmentUploadHandler(WebFragment.this);
                uploadHandler.openFileChooser(uploadMsg, acceptType, capture);
            }

            // For Android 5.0+
            @Override
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    WebChromeClient.FileChooserParams fileChooserParams) {

                String[] acceptTypes = null;
                if (Build.VERSION.SDK_INT >= 21) {
                    acceptTypes = fileChooserParams.getAcceptTypes();
                }

                StringBuilder acceptTypeBuilder = new StringBuilder();
                for (String acceptType : acceptTypes) {
                    if (acceptType == null) {
                        continue;
                    }
                    if (acceptType.length() == 0) {
                        continue;
                    }
                    acceptTypeBuilder.append(acceptType);
                    acceptTypeBuilder.append(";");
                }

                if (acceptTypeBuilder.length() == 0) {
                    acceptTypeBuilder.append("*/*");
                }

                // Adapts the single-Uri callback to the array one: a picked Uri becomes a
                // one-element array, and null (nothing picked) is passed on as null.
                openFileChooser(uri -> filePathCallback.onReceiveValue(uri != null ? new Uri[]{uri} : null), acceptTypeBuilder.toString(), "filesystem");

                return true;
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Swallow console messages
                return true;
            }
        });

        // A source ending in .pdf is not rendered here. It goes to an external viewer, and the
        // open button stays visible so the user can launch it again.
        boolean isLocalPDF = !TextUtils.isEmpty(dataSource) && dataSource.endsWith(".pdf");
        if(isLocalPDF) {
            loading.setVisibility(View.GONE);
            openPdfButton.setVisibility(isLocalPDF ? View.VISIBLE : View.GONE);
            launchUri(Uri.parse(dataSource));
        } else {
            try {
                // Parsed only to test whether dataSource is an absolute URL; a
                // MalformedURLException sends it to the bundled-file branch below.
                URL url = new URL(dataSource);
                if (revealIdentity) {
                    // With revealIdentity, the first request carries the device id and the current
                    // user's email, or null when nobody is signed in.
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Guidebook-Device-Id",  DeviceUtil.getDeviceId(getContext()));
                    headers.put("Guidebook-Account-Email", GlobalsUtil.CURRENT_USER != null ? GlobalsUtil.CURRENT_USER.getEmail() : null);
                    WebViewUtil.loadWithJwt(webView, dataSource, headers);
                } else {
                    WebViewUtil.loadWithJwt(webView, dataSource);
                }
            } catch (MalformedURLException e){
                // A non-URL source is treated as a path inside the bundle of the guide named by
                // the prodIdent argument; without that argument nothing is loaded.
                if (getArguments() != null && getArguments().containsKey("prodIdent")) {
                    String folderName = getArguments().getString("prodIdent");
                    webView.loadUrl("file://" + GuideSet.get().get(folderName).getBundle().getFilePath(dataSource));
                }
            }
        }

        return view;
    }

    private void bindView(View view) {
        back = (ImageView) view.findViewById(R.id.backButton);
        back.setOnClickListener(v -> onBackPressed());
        forward = (ImageView) view.findViewById(R.id.forwardButton);
        forward.setOnClickListener(v -> onForwardPressed());
        refresh = (ImageView) view.findViewById(R.id.refreshButton);
        refresh.setOnClickListener(v -> onRefreshPressed());
        openPdfButton = view.findViewById(R.id.openPdfButton);
        openPdfButton.setOnClickListener(v -> onOpenPDFPressed());
        webView = (WebView) view.findViewById(R.id.webviewDisplay);
        loading = (ProgressBar) view.findViewById(R.id.busyIndicator);
        navLayout = (LinearLayout) view.findViewById(R.id.navLayout);
    }

    /**
     * Button states are set here and set again by onPageFinished once the history step has loaded.
     */
    private void onBackPressed(){
        setupNavButtons();
        webView.goBack();
    }

    private void onForwardPressed(){
        setupNavButtons();
        webView.goForward();
    }

    private void onRefreshPressed(){
        webView.reload();
    }

    private void onOpenPDFPressed() {
        launchUri(Uri.parse(dataSource));
    }

    private void setToolbarBehavior() {
        // ON_ACTION_SHOW with actionTaken false hides the bar, and the same config shows it after
        // a followed link; ALWAYS_SHOW always shows it.
        boolean hide = (toolbarConfig == ToolbarConfig.NEVER_SHOW) ||
                       (toolbarConfig == ToolbarConfig.ON_ACTION_SHOW && !actionTaken);
        navLayout.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    private void setWebViewProperties() {

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);

        settings.setDatabaseEnabled(true);
        // Web databases are stored under the app's private "databases" file path.
        settings.setDatabasePath(getActivity().getFileStreamPath("databases").getAbsolutePath());

        settings.setDomStorageEnabled(true);

        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // The transparent background lets the layout behind show until the page paints.
        webView.setBackgroundColor(0);
        webView.setBackgroundResource(R.color.trans);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == FILE_SELECTED_REQUEST_CODE) {
            // The handler exists only between opening a chooser and getting its result; clearing
            // it keeps an old callback from being reused.
            if(uploadHandler != null){
                uploadHandler.onResult(resultCode, intent);
                uploadHandler = null;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes the lifecycle on so the WebView pauses and resumes its own work along with the
        // fragment.
        webView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered while attached so onEventMainThread can reload the page; onDetach unregisters
        // it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The avatar menu is added only when the build enables login.
        if (com.sydato.module_common.Build.isLoginEnabled(getContext())) {
            inflater.inflate(R.menu.avatar_menu, menu);
        }
    }

    private void handleExtras() {

        Bundle args = getArguments();
        if (args == null) {
            return;
        }

        // Flags arrive as strings, and Boolean.parseBoolean gives false for null or for anything
        // other than "true", ignoring case.
        guideId = args.getInt("guideId", -1);
        actionTaken = Boolean.parseBoolean(args.getString("actionTaken"));
        revealIdentity = Boolean.parseBoolean(args.getString("revealIdentity"));

        String pageTitle = args.getString("title");
        if (!StringUtil.isEmpty(pageTitle)) {
            getActivity().setTitle(pageTitle);
        }
        String toolbarConfigString = args.getString("toolBarConfig");
        if(toolbarConfigString != null) {
            // Expects "0", "1" or "2" as an index into the three constants.
            toolbarConfig = ToolbarConfig.values()[Integer.parseInt(toolbarConfigString)];
        }
        dataSource = args.getString(DATA_SOURCE_KEY);
        if(dataSource == null) {
            dataSource = args.getString(ENCODED_FRAGMENT);
        }
    }

    private class GuidebookWebViewClient extends WebViewClient {

        /**
         * Set on the first onPageStarted and cleared in onPageFinished, so redirects within one
         * load don't show the spinner again or repeat the host check.
         */
        boolean startedLoad = false;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if(!startedLoad) {
                startedLoad = true;
                loading.setVisibility(View.VISIBLE);

                Uri uri = Uri.parse(url);
                String host = uri.getHost();
                // force youtube links to launch externally
                if(host != null && (host.endsWith("youtube.com") || host.endsWith("youtu.be"))) {
                    launchUri(uri);
                    // Only a standalone WebActivity is closed after the hand-off; any other
                    // hosting activity stays open.
                    if(getActivity() instanceof WebActivity) {
                        getActivity().finish();
                    }
                }
            }
        }

        private String getGuidebookJavascriptAPIString(Context context) {
            try {
                boolean loggedIn = GlobalsUtil.CURRENT_USER != null;
                JSONObject guidebookInfo = new JSONObject();

                if (revealIdentity) {
                    guidebookInfo.put("device_id", DeviceUtil.getDeviceId(context));
                    guidebookInfo.put("logged_in", loggedIn);
                    guidebookInfo.put("account_email", loggedIn ? GlobalsUtil.CURRENT_USER.getEmail() : null);
                }

                if (loggedIn){
                    guidebookInfo.put("attendee_id", RegisterUserManager.get().getAttendeeId());
                    guidebookInfo.put("import_id", RegisterUserManager.get().getImportId());
                }
                // A signed-in user without revealIdentity gets "var Guidebook =
                // {"attendee_id":…,"import_id":…};", followed by a call to onGuidebookLoad if the
                // page defines one. A signed-out user without revealIdentity gets an empty object.
                return String.format("var Guidebook = %s;", guidebookInfo)
                        + "\nif (typeof onGuidebookLoad == 'function') { onGuidebookLoad();}";

            } catch (JSONException e) {
                e.printStackTrace();
                // On JSON failure the page still gets a Guidebook object, holding the error text
                // instead of data.
                return String.format("var Guidebook = {\"error\": \"%s\"};\n", e.toString());
            }
        }

        private void evaluateJavascript() {
            webView.evaluateJavascript(getGuidebookJavascriptAPIString(webView.getContext()), null);
        }

        private boolean handleInternal(String url) {

            Uri parsedUri = Uri.parse(url);
            final String scheme = parsedUri.getScheme();
            // Web and file schemes, including their +ext and +new variants, are never routed.
            // UriLauncher is asked only for other schemes, and the request is dropped when it
            // reports a launch.
            boolean shouldIgnoreRequest =
                    !scheme.equals("http")
                    && !scheme.equals("https")
                    && !scheme.equals("http+ext")
                    && !scheme.equals("http+new")
                    && !scheme.equals("file")
                    && UriLauncher.launch(url, webView.getContext());

            return shouldIgnoreRequest;
        }

        private boolean invalidDomain(String url) {
            // Restrictions apply only to guides in the GuideSet; an empty allowedDomains lets
            // every host through.
            if (GuideSet.get().contains(guideId)) {

                String domainsString = GuideSet.get().getDownloadedWithId(guideId).getSummary().allowedDomains;
                boolean allDomainsAllowed =  TextUtils.isEmpty(domainsString);

                if (!allDomainsAllowed) {

                    String[] domains = domainsString.trim().split(",");

                    Uri uri = Uri.parse(url);
                    String host = uri.getHost();
                    boolean allowed = false;
                    for (String domain : domains) {
                        if (host != null) {

                            // A host passes if it equals an entry or is a subdomain of it,
                            // ignoring case: with "example.com", "a.example.com" passes but
                            // "badexample.com" does not. A URL without a host never passes.
                            if (host.equalsIgnoreCase(domain) || host.toLowerCase().endsWith("." + domain.toLowerCase())) {
                                allowed = true;
                                break;
                            }
                        }
                    }

                    if (!allowed) {
                        showUrlNotAllowedDialog();
                        return true;
                    }
                }
            }

            return false;

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Checks run in a fixed order and the first match consumes the URL: JWT reload,
            // external schemes and PDFs, intent: URIs, router and domain checks, then the
            // +ext/+new suffixes. Only what falls through loads in place.
            if (WebViewUtil.shouldIncludeJwt(url)) {
                WebViewUtil.loadWithJwt(view, url);
                return true;
            }
            if (url.startsWith("tel:") ||
                url.startsWith("mailto:") ||
                url.startsWith("geo:") ||
                url.endsWith(".pdf")
               ) {
                launchUri(Uri.parse(url));
                return true;
            }
            if (url.startsWith("intent:") && launchIntent(url)) {
                return true;
            }
            if (handleInternal(url) || invalidDomain(url)) {
                return true;
            }

            // Reached only by URLs allowed to stay in this WebView or to use a scheme suffix, so
            // this is where ON_ACTION_SHOW reveals the toolbar.
            actionTaken = true;
            setToolbarBehavior();

            int index = url.indexOf(':');
            String scheme = url.substring(0, index);

            Integer nextIndex = scheme.indexOf("+ext");
            if (nextIndex > 0) {
                launchUri(Uri.parse(getUrlWithScheme(url, nextIndex)));
                return true;
            }

            nextIndex = scheme.indexOf("+new");
            if (nextIndex > 0) {
                // A "+new" URL opens, with the suffix removed, in a new WebActivity that carries
                // the same guide id.
                Intent intent = new Intent(view.getContext(), WebActivity.class);
                intent.putExtra(GUIDE_ID_KEY, guideId);
                intent.putExtra(TOOLBAR_CONFIG_KEY, ToolbarConfig.ALWAYS_SHOW);
                intent.putExtra(DATA_SOURCE_KEY, getUrlWithScheme(url, nextIndex));
                startActivity(intent);
                return true;
            }

            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs after each load to reset the nav buttons, the spinner and the startedLoad
            // guard, and to give the page a fresh Guidebook object.
            setupNavButtons();
            loading.setVisibility(View.GONE);
            startedLoad = false;
            evaluateJavascript();
        }
    }

    private void setupNavButtons() {
        back.setEnabled(webView.canGoBack());
        forward.setEnabled(webView.canGoForward());
    }

    @SuppressWarnings("SameParameterValue")
    private String getUrlWithScheme(String url, int plusIndex) {
        return url.substring(0, plusIndex) + url.substring(plusIndex + 3 + 1);
    }

    private void showUrlNotAllowedDialog() {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.URL_NOT_ALLOWED_TITLE)
                .setMessage(R.string.URL_NOT_ALLOWED_MSG)
                .setPositiveButton(R.string.OK, null)
                .show();
    }

    private void enableCookies() {
        // Stays null when the platform lacks the method, which skips the call below.
        Method method = null;
        try {
            method = CookieManager.class.getMethod("setAcceptFileSchemeCookies", boolean.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        // looked up reflectively since the method may be missing on this platform
        if (method != null) {
            try {
                // The receiver is null because setAcceptFileSchemeCookies is static.
                method.invoke(null, true);
            } catch (InvocationTargetException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    private void launchUri(Uri uri) {
        // If no app can handle the URI, the failure is only logged to Crashlytics and the user
        // sees nothing.
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            Crashlytics.logException(e);
        }
    }

    private boolean launchIntent(String url) {
        try {
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // Adding BROWSABLE and clearing the component and selector limit the intent to
            // activities that accept browsable links, not one named by the page.
            intent.setComponent(null);
            intent.setSelector(null);
            Context context = getContext();
            ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if(info != null) {
                startActivity(intent);
            } else {
                String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                if (!TextUtils.isEmpty(fallbackUrl)) {
                    launchUri(Uri.parse(fallbackUrl));
                }
            }
            // Returns true even when nothing was started, so the WebView never tries to load the
            // intent: URL; only an unparsable URI lets the later checks see it.
            return true;
        } catch (URISyntaxException e) {
            // malformed uri
            return false;
        }
    }

    @SuppressWarnings("UnusedDeclaration")
    public void onEventMainThread(AttendeeDataUpdatedEvent event){
        // The reload runs onPageFinished again, which injects the Guidebook object with the
        // updated attendee data.
        webView.reload();
    }
}
