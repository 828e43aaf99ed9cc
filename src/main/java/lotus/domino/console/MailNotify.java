package lotus.domino.console;

import java.io.File;
import java.util.Date;
import java.util.Properties;

import jakarta.mail.Message;
import jakarta.mail.Multipart;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

/** Sends a notification mail through an SMTP server, with files attached. */

class MailNotify {

  /**
   * @param to          one address or several separated by commas
   * @param attachments files (File or path) to attach; missing ones are left out
   * @param smtpHost    the SMTP server as host or host:port
   */
  public static void sendMail(String from, String to, String subject, String body,
                              Object[] attachments, String smtpHost) throws Exception {
    Properties props = new Properties();
    int colon = smtpHost.lastIndexOf(':');
    if (colon > 0) {
      props.put("mail.smtp.host", smtpHost.substring(0, colon));
      props.put("mail.smtp.port", smtpHost.substring(colon + 1));
    } else {
      props.put("mail.smtp.host", smtpHost);
    }
    Session session = Session.getInstance(props);

    MimeMessage msg = new MimeMessage(session);
    msg.setFrom(new InternetAddress(from));
    msg.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
    msg.setSubject(subject, "UTF-8");
    msg.setSentDate(new Date());

    Multipart mp = new MimeMultipart();
    MimeBodyPart text = new MimeBodyPart();
    text.setText(body, "UTF-8");
    mp.addBodyPart(text);
    if (attachments != null) {
      for (int i = 0; i < attachments.length; i++) {
        if (attachments[i] == null)
          continue;
        File f = (attachments[i] instanceof File) ? (File) attachments[i]
                                                   : new File(attachments[i].toString());
        if (!f.isFile())
          continue;
        MimeBodyPart att = new MimeBodyPart();
        att.attachFile(f);
        mp.addBodyPart(att);
      }
    }
    msg.setContent(mp);
    Transport.send(msg);
  }
}
