/*
 * Repair step that reloads a PDF document when a validation problem calls for it. The caller
 * passes one-element arrays: the first stream is read, and the loaded document goes into the first
 * slot of results, which the caller reads after the repair runs. If the load fails with an I/O
 * error, the error is logged under a fixed tag and that slot keeps its earlier value.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.PdfErrors;
import com.ixleza.pdfdoc.repair.RepairOptions;
import com.ixleza.validation.Problem;
import com.ixleza.validation.ReparationMechanism;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.stream.ImageInputStream;

final class DocumentLoadRepair extends ReparationMechanism<PdfDocument, RepairState>
{
   /**
    * Output holder; only index 0 is written, so the array needs at least one element.
    */
   final PdfDocument[] results;
   final String name;
   final String password;
   final RepairOptions options;
   /**
    * Only index 0 is read as the document source.
    */
   final ImageInputStream[] streams;

   DocumentLoadRepair(PdfDocument[] results, String name, String password, RepairOptions options, ImageInputStream[] streams)
   {
      this.results = results;
      this.name = name;
      this.password = password;
      this.options = options;
      this.streams = streams;
   }

   @Override
   public void task(Problem<PdfDocument, RepairState> problem, RepairState ctxt)
   {
      AtomicReference owner = new AtomicReference();
      try
      {
         results[0] = PdfDocument.load(name, password, options, streams[0], owner);
      }
      catch (IOException ioe)
      {
         // The exception is not rethrown, so results[0] is the only sign of whether the load
         // worked.
         PdfErrors.exception(logTag, ioe);
      }
   }

   private static final String logTag;

   // decodes the packed string constant
   static
   {
      char[] chars = "".toCharArray();
      int i = 0;
      if (chars.length > 0)
      do
      {
         int mask;
         // The mask cycles through five values by position; for example, character 7 uses the case
         // 2 mask, 20.
         switch (i % 5)
         {
         case 0:
            mask = 33;
            break;
         case 1:
            mask = 29;
            break;
         case 2:
            mask = 20;
            break;
         case 3:
            mask = 127;
            break;
         default:
            mask = 9;
            break;
         }
         chars[i] = (char)(chars[i] ^ mask);
         i++;
      }
      while (i < chars.length);
      logTag = new String(chars).intern();
   }
}
