package com.raldator.en.bafenyilib.request.http_config;

/**
 * Retrofit services of the SDK backend, the same backend and base URL as the pay lib's.
 */
public class RxService extends com.raldator.en.bafenyienpaylib.request.htto_config.RxService {
}
