// Stands in for the Install Referrer library's InstallReferrerClient, renamed referrer.ReferrerClient.
package referrer;

import android.os.RemoteException;
import com.android.installreferrer.api.ReferrerDetails;

public abstract class ReferrerClient {
    public abstract ReferrerDetails fetchDetails() throws RemoteException;

    public abstract void close();
}
