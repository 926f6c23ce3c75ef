/*
 * Handles the outcome of the image upload for a submission fragment, and both outcomes clear
 * uploadCall. An IOException, or a reply whose c lies outside 200 to 299, puts uploadState back to
 * IDLE and shows a failure toast. A c inside that range sets UPLOADED. SubmitClickListener refuses
 * to submit while the state is IDLE.
 */
package com.pelvofen.fragment;

import com.pelvofen.AppUtils;
import com.pelvofen.R;

import java.io.IOException;
import java.nio.charset.Charset;

public final class ImageUploadCallback implements com.f.a.i
{
    final SubmissionBaseFragment fragment;

    public ImageUploadCallback(SubmissionBaseFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void a(IOException e)
    {
        // Set back to IDLE so the submit button reports that no image is ready rather than sending
        // a request.
        fragment.uploadCall = null;
        fragment.uploadState = SubmissionBaseFragment.UploadState.IDLE;
        AppUtils.showToast(fragment.getActivity(), fragment.getString(R.string.image_upload_failed, e.getLocalizedMessage()));
        e.printStackTrace();
    }

    @Override
    public void a(com.f.a.ad response) throws IOException
    {
        fragment.uploadCall = null;
        com.f.a.ae responseBody = response.g;
        byte[] bytes = responseBody.e();
        // decode with the charset of the content type, else the default one
        com.f.a.w contentType = responseBody.a();
        Charset charset;
        if (contentType != null)
        {
            charset = com.f.a.a.p.c;
            if (contentType.a != null)
            {
                charset = Charset.forName(contentType.a);
            }
        }
        else
        {
            charset = com.f.a.a.p.c;
        }
        String body = new String(bytes, charset.name());
        // For example, c of 200 or 299 counts as uploaded, while 300 or 404 goes to the failure
        // branch.
        if (response.c >= 200 && response.c < 300)
        {
            fragment.uploadState = SubmissionBaseFragment.UploadState.UPLOADED;
        }
        else
        {
            fragment.uploadState = SubmissionBaseFragment.UploadState.IDLE;
            // The decoded reply body goes into the failure toast where the IOException branch puts
            // the exception message.
            AppUtils.showToast(fragment.getActivity(), fragment.getString(R.string.image_upload_failed, body));
        }
    }
}
