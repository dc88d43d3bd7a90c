// Stands for Bazaar's in-app billing service interface (com.android.vending.billing.IInAppBillingService),
// which the Bazaar app (com.farsitel.bazaar) provides. Bazaar is not rebuilt here and nothing pays:
// there is no proxy for a remote binder, so only a test's own service (a local Stub) answers.
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface {

	int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
			String developerPayload) throws RemoteException;

	Bundle getPurchases(int apiVersion, String packageName, String type,
			String continuationToken) throws RemoteException;

	int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

	public static abstract class Stub extends Binder implements IInAppBillingService {

		private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		// The service itself when the binder is a local one; null otherwise (no remote service here).
		public static IInAppBillingService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface local = obj.queryLocalInterface(DESCRIPTOR);
			if (local instanceof IInAppBillingService) {
				return (IInAppBillingService) local;
			}
			if (obj instanceof IInAppBillingService) {
				return (IInAppBillingService) obj;
			}
			// The generated AIDL class returns a proxy over a remote binder here; this stub gives
			// null.
			return null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
