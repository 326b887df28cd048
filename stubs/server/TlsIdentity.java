// Stand-in for the app's backend (stand-in server): its TLS identity. The stand-in answers https on
// the same port as http (BackendServer tells them apart by the first byte), because the app also
// reaches the work-circle server over https (CreateOrJoinWorkGroupFragment forces it).
// The private key below is this stand-in's own, made for it (RSA 2048, self-signed, CN and
// subjectAltName 127.0.0.1, valid 20 years); it guards nothing. Its certificate is the app's asset
// src/main/assets/120_public.crt, the certificate the app trusts for its https requests
// (HttpRequest/XmppPortUtils.createSslContext). Keep the two in step when remaking the key:
//   openssl req -x509 -newkey rsa:2048 -nodes -keyout k.pem -out 120_public.crt -days 7300 \
//     -subj "/CN=127.0.0.1" -addext "subjectAltName=IP:127.0.0.1,DNS:localhost"
//   openssl pkcs8 -topk8 -nocrypt -in k.pem      (the KEY text below)
package server;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

final class TlsIdentity {

    static final String CERTIFICATE = """
-----BEGIN CERTIFICATE-----
MIIDJTCCAg2gAwIBAgIUfXcf11Ab8RfzxYmPPVPkY5vsE6AwDQYJKoZIhvcNAQEL
BQAwFDESMBAGA1UEAwwJMTI3LjAuMC4xMB4XDTI2MTIxNDE5NDk1NloXDTQ2MTIw
OTE5NDk1NlowFDESMBAGA1UEAwwJMTI3LjAuMC4xMIIBIjANBgkqhkiG9w0BAQEF
AAOCAQ8AMIIBCgKCAQEAsi2vXJeqV0m5FfYUW2OOkDdw+xcgxMNxF1DppOm4rJfj
e8Uyw8KxeEAdNcNY7G4iRAndyeXknqp6QKkBAWr8j2bD6RdlfwD3xlMDTBFXjlug
ZQR1+SW+yTTS4vYohEORThQqqYXYHnE5vEs9K00YaekfWB+ly6xe+M2dz+yzDUgg
0kDU41B9FdjuujVDNUjglEM+XEi4gzdGjnDtUaGChXNFPMsmuxEmjnUkIW9oQfCV
i/dzePTiY1RFW4yipJcqf2JH2uGQaojD5QaZxP7lvbgBBGUsGnAwxjGHZ9DJd7VV
Pi/fZYQGqZ6Zfl980/wwhFWBOYpsg97W9KAuvrWUZwIDAQABo28wbTAdBgNVHQ4E
FgQU2NXxuVjAS7FAsU1sFtZ3IXvLP5kwHwYDVR0jBBgwFoAU2NXxuVjAS7FAsU1s
FtZ3IXvLP5kwDwYDVR0TAQH/BAUwAwEB/zAaBgNVHREEEzARhwR/AAABgglsb2Nh
bGhvc3QwDQYJKoZIhvcNAQELBQADggEBAA2z81Z+bUA/BNWZs8v5qfnsqHxLHYkj
2jDu4qcPPKkoWTDRyDGKQnQDxav+8NwH21Y050lVL0JmL41doOZPm+RDaPW7/7iH
7xgNnh/FSrnX8fBR02FQ6361gfGWtiO0Ivuu+XfNVey8O5q9jJFsWXKCDm8mv9Yl
mo4jxW3QzevnUskBiGNh26ju7Af561HwdXvL7oGp6X4OrfJ6oZVNIRw7rtVjNch0
dlPlVDDcu3V5cjrJCXCsOfCnGn+uSjBKelu7OC+xHyCSwtt0bs38Yr+D0JQsiNar
RFSMfgMKMRtGJYM/p2hQFJItyFIajUiFXfQm7O6RaRxYp3uN3IV8Oz8=
-----END CERTIFICATE-----
""";

    private static final String KEY = """
-----BEGIN PRIVATE KEY-----
MIIEvAIBADANBgkqhkiG9w0BAQEFAASCBKYwggSiAgEAAoIBAQCyLa9cl6pXSbkV
9hRbY46QN3D7FyDEw3EXUOmk6bisl+N7xTLDwrF4QB01w1jsbiJECd3J5eSeqnpA
qQEBavyPZsPpF2V/APfGUwNMEVeOW6BlBHX5Jb7JNNLi9iiEQ5FOFCqphdgecTm8
Sz0rTRhp6R9YH6XLrF74zZ3P7LMNSCDSQNTjUH0V2O66NUM1SOCUQz5cSLiDN0aO
cO1RoYKFc0U8yya7ESaOdSQhb2hB8JWL93N49OJjVEVbjKKklyp/Ykfa4ZBqiMPl
BpnE/uW9uAEEZSwacDDGMYdn0Ml3tVU+L99lhAapnpl+X3zT/DCEVYE5imyD3tb0
oC6+tZRnAgMBAAECggEACKuKbfH/WvH+bKAly3CjvkbEW6N7d7ee6CiKxfiNgPB/
JEWrO7Vcl2JfSX9w80hEqJTmUu252zKmckEHCH+hPIUeoVf/G1f7to3RikEJxqaU
vnWiG/aHOxkz7dFWlWEIUAlRLiCSLKEL0yrCFjpRJs4uNUaM9cU0ddzjgfudltbH
w8W6vdWyYA6QG2Wdn2kD9Y2gUtLSUUngIWqSq1zLw45wCJSvugn1X4Z4cTk1Bib3
MuCr9DfZKglMJPOt6NA2EJqn/Vo1rwu3ftBE2KVhvZ9eXO+fx49OFHeFnC7WzBCW
4uoZ9w8nLdFJbmJ8yPmZ33NyqyK5llS4L6quLZKTqQKBgQDtM2TBeMpGHs5svPBx
/5WBZFO1LrVFRQvdFVt0MsyO7+XZH3Pywmq5YDptA9Y98LqnNsuQZ6iKpP4aKkkD
/wR1daNiGwg60P6KYwUMDPW5O03lcHcbPt5d84iwv1CN/Y3+MSpvWQWutC1+jX0v
tkSryflPD22r3EPCJCgnJUU06wKBgQDATMcpsAIQSrGMgjphOQViWkY+Z68iUNu+
n1GsV3gkcackv3C0wYaaqICO13cbwijl6pNLwZmeJ58gA5ntcC4NCQusgxBmmQaw
byj/E0qRVe7OFkySz0fWiK1T6ZGS0zqcNVIcY2xDK24ddLQhAekPmeck30N3wnk+
XcPnJcfvdQKBgAG70W20k03l5b5Xty4uHwqeEBqP59VExuxrvopf4KzexgBLQY6x
qxQFxweK8qLrQoH8XYqFp26z/AN28aes0nyFSpdp+Sps4p9iT+QhqB4dd9lIdCZn
1Do9kG8yRsVy5/nGpDfCH8+CE58MK7EQlPnodQEF7NhHuNsPZpe6pwHXAoGAQ9PQ
+/dFAxIVhgX5KYm/SG2nESPpNiVnHNl9KVjA27nqxp9v1ZHdNHfywG9nZ7cYTeBr
i/EBijNXgSdEB+flllt2bqbcBhQ7s8fBohbf2luBG9fpsm7CW/1hhZOA8VTn+2kj
STgYW6jZ8jHTx0CxP/t8+Bh356oEsebIzqMY3nECgYB7MPBjCRC0izQwtjTQTR9r
OELglY1aj2y7hoVHAuYG3ZTHf+Kc3RaAag6ELsprl+MLWtJ9fLhX7npMz1pJe5Vm
FVp8k8UTNuMbxpCJfpLRSH4CVUr72uf3ICEJM4yvwFb1tT0rFtWjYdpeh8r6U3LM
0HWckNPTfpRvWooPR/XP9Q==
-----END PRIVATE KEY-----
""";

    private TlsIdentity() {
    }

    /** A server-side TLS context holding this key and certificate. */
    static SSLContext serverContext() throws Exception {
        Certificate cert = CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(CERTIFICATE.getBytes(StandardCharsets.US_ASCII)));
        String body = KEY.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(body)));
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        char[] pass = "stand-in".toCharArray();
        store.setKeyEntry("stand-in", key, pass, new Certificate[] {cert});
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, pass);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }
}
