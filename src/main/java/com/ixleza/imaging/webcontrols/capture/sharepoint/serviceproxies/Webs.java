/*
 * JAX-WS client for the Webs SOAP service. A static initializer unmasks six strings into one
 * shared array. The one-argument constructor and both port getters take the namespace and local
 * parts of their qualified names from that array. Class initialization fills the array before any
 * constructor or getter can read it.
 */
package com.ixleza.imaging.webcontrols.capture.sharepoint.serviceproxies;

import com.ixleza.imaging.webcontrols.capture.sharepoint.serviceproxies.webservice.WebsSoap;

import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "Webs", 
                  targetNamespace = "http://schemas.microsoft.com/sharepoint/soap/",
                  wsdlLocation = "") 
public class Webs extends Service
{

  private static final String[] decoded;
  static
  {
    String[] encoded = { "", "", "", "", "", "" };

    // each string is XOR-masked with a repeating five-character key
    for (int encodedIdx = 0; encodedIdx < encoded.length; encodedIdx++)
    {
      char[] encodedChars = encoded[encodedIdx].toCharArray();

      for (int x = 0; x < encodedChars.length; x++)
      {
        char c;

        // The key character depends on the position modulo 5, so the five-value key repeats along
        // the string; for example, position 7 gives 7 % 5 = 2 and is XORed with 60.
        switch (x % 5)
        {
          case 0:
            c = (char)103;
            break;
          case 1:
            c = (char)104;
            break;
          case 2:
            c = (char)60;
            break;
          case 3:
            c = (char)57;
            break;
          default:
            c = (char)55;
            break;
        }

        encodedChars[x] = (char)(encodedChars[x] ^ c);
      }

      // Interning makes equal unmasked strings share one pooled instance.
      encoded[encodedIdx] = new String(encodedChars).intern();
    }

    // The shared field is assigned only after every entry has been unmasked.
    decoded = encoded;
  }

  /**
   * Both the WSDL location and the service name come from the caller, so the unmasked strings are
   * not used here.
   */
  public Webs(URL wsdlLocation, QName serviceName)
  {
    super(wsdlLocation, serviceName);
  }

  public Webs(URL wsdlLocation) 
  {
    // The service QName is built with entry 0 as the namespace URI and entry 1 as the local part.
    super(wsdlLocation, new QName(decoded[0], decoded[1]));
  }

  @WebEndpoint(name = "WebsSoap") 
  public WebsSoap getWebsSoap() 
  {
    // In the port QName the namespace is entry 3 and the local part is entry 2, the reverse of
    // their order in the array.
    return super.getPort(new QName(decoded[3], decoded[2]), WebsSoap.class);
  }

  @WebEndpoint(name = "WebsSoap") 
  public WebsSoap getWebsSoap(WebServiceFeature... features) 
  {
    // Same as the no-argument getter, but it uses entries 5 and 4 and passes the caller's features
    // through to getPort.
    return super.getPort(new QName(decoded[5], decoded[4]), WebsSoap.class, features);
  }
  
}
