// Stand-in for the Apache Harmony SASL exception that aSmack used (org.apache.harmony.javax.security.sasl); Smack
// 4.0.7 throws javax.security.sasl.SaslException instead, so this one is only ever thrown by code that names it.
package org.apache.harmony.javax.security.sasl;

import java.io.IOException;

public class SaslException extends IOException {

    public SaslException() {
    }

    public SaslException(String detail) {
        super(detail);
    }
}
