package com.android.utils.carrack.sdk;

import com.android.utils.carrack.api.CarrackCallback;

// Empty implementation of the callback interface
class CarrackCallbackAdapter implements CarrackCallback {
}
