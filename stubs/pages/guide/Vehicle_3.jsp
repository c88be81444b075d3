<html><head><meta charset="utf-8"><title>办理须知</title></head>
<body><h3>机动车业务办理须知 3</h3><p>请如实填写申请信息，提交后按短信通知办理。</p></body></html>
